/*
 * Holds one immutable menu entry that MenuInfoResponse.parse creates from a JSON item. It stores
 * the entry's id, title, icon index, parsed deep link, media gallery and access type.
 * isPrepaidType combines the access type, the deep-link kind and the current configuration to
 * decide whether parse also adds the entry to the prepaid list.
 */
package com.accenture.msc.model.thingstodo;

import com.accenture.msc.MscApplication;
import com.accenture.msc.model.GraphicContext;
import com.accenture.msc.model.qrCode.QrCodeLink;
import com.accenture.msc.model.restaurant.RestaurantType;

public class ThingsToDo {

    private final String id;
    private final String name;
    private final String icon;
    private final QrCodeLink deepLink;
    private final GraphicContext mediaGallery;
    private final MenuInfoResponse.AccessType accessType;


    public ThingsToDo(String id, String name, String icon, QrCodeLink deepLink, GraphicContext mediaGallery, MenuInfoResponse.AccessType accessType) {
        this.id = id;
        this.name = name;
        this.icon = icon;
        this.deepLink = deepLink;
        this.mediaGallery = mediaGallery;
        this.accessType = accessType;
    }

    public QrCodeLink getDeepLink() {
        return deepLink;
    }

    public String getIcon() {
        return icon;
    }

    public String getId() {
        return id;
    }

    public GraphicContext getMediaGallery() {
        return mediaGallery;
    }

    public String getName() {
        return name;
    }

    /**
     * PREPAID always counts. ALL counts for FOODBEVERAGE, OTHERSERVICES, VELBELIA and SPA only while
     * openB2CWebView() is on. For RESTAURANT, the element id must also resolve to a Thematic
     * restaurant type. STATIC and every other link kind give false.
     */
    public boolean isPrepaidType(){
        // This returns before the deep link is read, so a PREPAID entry does not consult the link
        // kind.
        if(MenuInfoResponse.AccessType.PREPAID.equals(accessType)){
            return true;
        }

        // AccessType.parse maps a missing or unknown accessType to ALL, so JSON items without that
        // key reach this switch.
        if(MenuInfoResponse.AccessType.ALL.equals(accessType)){
            switch (deepLink.getQrCodeEnum()){
                case FOODBEVERAGE:
                case OTHERSERVICES:
                case VELBELIA:
                case SPA:
                    return MscApplication.getConfiguration().openB2CWebView();
                case RESTAURANT:
                    RestaurantType rt = RestaurantType.builder(deepLink.getElementId());
                    // If the element id does not resolve to a restaurant type, rt is null and the
                    // result is false even with the web view enabled.
                    return MscApplication.getConfiguration().openB2CWebView() && rt != null && RestaurantType.Type.Thematic.equals(rt.getType());

            }
        }
        return false;
    }

}
