/*
 * Immutable drawer widget that parse builds from a JSON element. It turns each entry of the
 * hyperlinks array into a tip, resolves the title and deep-link title keys through localization,
 * and parses the deepLink string into a QrCodeLink. The getters then return these values as
 * stored.
 */
package com.accenture.msc.model.homePage;

import com.accenture.base.util.JsonUtils;
import com.accenture.msc.model.embarkationTips.EmbarkationTip;
import com.accenture.msc.model.qrCode.QrCodeLink;
import com.google.gson.JsonElement;

import app.navigation.TextViewUtils;

import java.util.ArrayList;
import java.util.List;

public class DrawerWidget {
    private final String title;

    private final List<EmbarkationTip> hyperlinks;

    private final String deeplinkTitle;

    private final QrCodeLink deepLink;

    public DrawerWidget(List<EmbarkationTip> hyperlinks, String title,
                        String deeplinkTitle, QrCodeLink qrCodeLink) {
        this.hyperlinks = hyperlinks;
        this.title = title;
        this.deeplinkTitle = deeplinkTitle;
        this.deepLink = qrCodeLink;
    }

    public static DrawerWidget parse(JsonElement json) {
        List<EmbarkationTip> hyperlinks = new ArrayList<>();
        // Each array element becomes one tip, in array order. The list starts empty, so an empty
        // array gives a widget with no hyperlinks.
        for (JsonElement curravatarContentBody : JsonUtils.getArray(json, "hyperlinks")) {
            hyperlinks.add(EmbarkationTip.parseEmbarkationTip(curravatarContentBody));
        }

        String title = JsonUtils.getStringIfPrimitive(json, "titleKey");

        // The raw key is passed as both arguments of the localization call, so the stored title is
        // whatever that call returns for this key. The deep-link title below is resolved the same
        // way.
        title = TextViewUtils.getLocalizedString(title, title);

        String deeplinkTitle = JsonUtils.getStringIfPrimitive(json, "deepLinkTitleKey");

        deeplinkTitle = TextViewUtils.getLocalizedString(deeplinkTitle, deeplinkTitle);

        QrCodeLink qrCodeLink =
                QrCodeLink.parseString(JsonUtils.getStringIfPrimitive(json, "deepLink"));

        return new DrawerWidget(hyperlinks, title, deeplinkTitle, qrCodeLink);
    }

    public QrCodeLink getDeepLink() {
        return deepLink;
    }

    public String getDeeplinkTitle() {
        return deeplinkTitle;
    }

    public List<EmbarkationTip> getHyperlinks() {
        return hyperlinks;
    }

    public String getTitle() {
        return title;
    }
}
