/*
 * Parses the kids-and-family menu. The title, HTML description and background come from the "data"
 * object, or from the root when there is none. Each element of "items" becomes a KidsAndFamilyItem
 * with its quick link, description, image and title. Items whose quick link the current
 * configuration strategy reports as unavailable are dropped, so the menu keeps only the entries
 * the strategy accepts.
 */
package com.accenture.msc.connectivity.parse;

import android.text.Spanned;

import com.accenture.base.connectivity.parse.JsonDeserializerWithArguments;
import com.accenture.base.util.JsonUtils;
import com.accenture.msc.MscApplication;
import com.accenture.msc.model.GraphicContext;
import com.accenture.msc.model.kidsAndFamily.KidsAndFamilyItem;
import com.accenture.msc.model.kidsAndFamily.KidsAndFamilyMenu;
import com.accenture.msc.model.qrCode.QuickLink;
import com.google.gson.JsonElement;

import java.util.ArrayList;
import java.util.List;

public class KidsAndFamilyMenuDeserializer extends JsonDeserializerWithArguments<KidsAndFamilyMenu> {

    @Override
    public KidsAndFamilyMenu deserialize(JsonElement element, Object[] args) {

        JsonElement data = JsonUtils.getElement(element, "data", element);
        Spanned description = JsonUtils.getHtml(data, "description");
        String title = JsonUtils.getStringIfPrimitive(data, "title");
        GraphicContext background = GraphicContext.parseTotal(data);

        List<KidsAndFamilyItem> itemList = new ArrayList<>();
        for (JsonElement itemEl : JsonUtils.getArray(data, "items")) {
            QuickLink quickLink = QuickLink.parse(itemEl);
            Spanned itemDescription = JsonUtils.getHtml(itemEl, "description");
            // Each item is fully parsed before the availability check, so a rejected item is
            // simply not added.
            GraphicContext image = GraphicContext.parseTotal(itemEl);
            // setTitle is chained onto the new item, and the object it returns is what goes into
            // the list.
            if(MscApplication.getConfiguration().getStrategy().isAvailable(quickLink))
                itemList.add(new KidsAndFamilyItem(quickLink, itemDescription, image)
                        .setTitle(JsonUtils.getStringIfPrimitive(itemEl, "title")));
        }

        return new KidsAndFamilyMenu(background, description, title, itemList);
    }
}
