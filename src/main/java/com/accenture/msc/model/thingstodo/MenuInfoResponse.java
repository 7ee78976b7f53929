/*
 * Builds the things-to-do menu model from JSON. The static parse reads a section's title and
 * description, then its categories, then each category's entries. It keeps only the entries that
 * the app configuration accepts for their access type and deep link. Kept entries that count as
 * prepaid are also appended to a list the caller passes in, so one list can collect prepaid
 * entries from several parse calls. A response holds two parsed sections plus that list, and it is
 * valid when either section is valid.
 */
package com.accenture.msc.model.thingstodo;

import com.accenture.base.util.JsonUtils;
import com.accenture.base.util.Logger2;
import com.accenture.msc.MscApplication;
import com.accenture.msc.model.GraphicContext;
import com.accenture.msc.model.qrCode.QrCodeLink;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class MenuInfoResponse {

    private final MenuSection thingsToDo;
    private final MenuSection usefullInfo;
    private final List<ThingsToDo> prepaidList;

    public MenuInfoResponse(MenuSection thingsToDo, MenuSection usefullInfo, List<ThingsToDo> prepaidList) {
        this.thingsToDo = thingsToDo;
        this.usefullInfo = usefullInfo;
        this.prepaidList = prepaidList;
    }

    /**
     * Only a null section fails this check once parsing is done, because parse always builds a
     * non-null category list, even when that list is empty.
     */
    public static boolean isValid(MenuSection menuSection){
        return menuSection!=null && menuSection.getThingsToDoCategoryList()!=null;
    }

    public static MenuSection parse(JsonElement menuSection, List<ThingsToDo> prepaidList){
        String menuSectionTitle = JsonUtils.getStringIfPrimitive(menuSection,"title");
        String menuSectionDescription = JsonUtils.getStringIfPrimitive(menuSection,"desc");

        List<ThingsToDoCategory> thingsToDoCategoryList = new ArrayList<>();
        // A non-empty "items" array wins; "section" is read only when "items" gives an empty
        // array.
        JsonArray categoryList = JsonUtils.getArray(menuSection,"items");
        if(categoryList.isEmpty()){
            categoryList = JsonUtils.getArray(menuSection,"section");
        }

        for (JsonElement jsonObject : categoryList) {

            String sectionTitle = JsonUtils.getStringIfPrimitive(jsonObject, "title");
            String type = JsonUtils.getStringIfPrimitive(jsonObject, "type");

            List<ThingsToDo> thingsToDoList = new ArrayList<>();

            JsonArray thingsToDoArray = JsonUtils.getArray(jsonObject,"items");
            if(thingsToDoArray.isEmpty()){
                thingsToDoArray = JsonUtils.getArray(jsonObject,"content");
            }


            for (JsonElement thingsToDoJson : thingsToDoArray) {

                String id = JsonUtils.getStringIfPrimitive(thingsToDoJson, "id");
                String name = JsonUtils.getStringIfPrimitive(thingsToDoJson, "title");
                // The camel-case "deepLink" key is preferred, and the lower-case "deeplink" value
                // is used only as its default.
                String deepLinkBootStrap = JsonUtils.getStringOrDefault(
                        thingsToDoJson, "deepLink",
                        JsonUtils.getStringIfPrimitive(thingsToDoJson, "deeplink")
                );
                String icon = JsonUtils.getStringOrDefault(thingsToDoJson, "iconIndex", null);
                GraphicContext mediaGallery = GraphicContext.parseTotal(thingsToDoJson);
                QrCodeLink deepLink = QrCodeLink.parseString(deepLinkBootStrap);

                AccessType accessType = AccessType.parse(JsonUtils.getStringIfPrimitive(thingsToDoJson, "accessType"));

                // A rejected entry is added to neither the category nor the prepaid list, so it
                // vanishes from the model entirely.
                if (MscApplication.getConfiguration().isMenuInfoValid(accessType, deepLink)) {
                    ThingsToDo thingsToDo = new ThingsToDo(id, name, icon, deepLink, mediaGallery, accessType);

                    thingsToDoList.add(thingsToDo);

                    if(thingsToDo.isPrepaidType()){
                        // This mutates the caller's list, so that list must be mutable, and it is
                        // never cleared here.
                        prepaidList.add(thingsToDo);
                    }
                }


            }

            // IMAGE is the fallback. For example, type "icon" upper-cases to ICON, while a type of
            // "grid" or a missing type makes valueOf or toUpperCase throw. The exception is logged
            // and IMAGE is kept.
            ThingsToDoCategory.ViewType viewType = ThingsToDoCategory.ViewType.IMAGE;
            try {
                viewType = ThingsToDoCategory.ViewType.valueOf(type.toUpperCase(Locale.ROOT));
            } catch (Exception e) {
                Logger2.errorWithTag("MenuInfo", "Exception: type = " + (type == null ? "null" : type) + ". ", e);
            }

            // Categories with no surviving entries are dropped, so a section may end up with zero
            // categories.
            if(!thingsToDoList.isEmpty()) {
                thingsToDoCategoryList.add(new ThingsToDoCategory(
                        sectionTitle,
                        viewType,
                        thingsToDoList
                ));
            }
        }

        return new MenuSection(menuSectionTitle, menuSectionDescription, thingsToDoCategoryList);

    }

    public List<ThingsToDo> getPrepaidList() {
        return prepaidList;
    }

    public MenuSection getThingsToDo() {
        return thingsToDo;
    }

    public MenuSection getUsefullInfo() {
        return usefullInfo;
    }

    /**
     * A response with one usable section is still valid; callers check each section with the two
     * methods below.
     */
    public boolean isValid(){
        return thingsToDoIsValid() || usefullInfoIsValid();
    }

    public boolean thingsToDoIsValid(){
    	return isValid(thingsToDo);
    }

    public boolean usefullInfoIsValid(){
    	return isValid(usefullInfo);
    }

    public enum AccessType{
        PREPAID,
        STATIC,
        ALL;

        /**
         * Matching ignores case, so "Prepaid" gives PREPAID. Null or any unrecognised value, such
         * as "vip", gives ALL.
         */
        public static AccessType parse(String type){
            if(type==null){
                return ALL;
            }
            switch (type.toLowerCase()){
                case "prepaid":
                    return PREPAID;
                case "static":
                    return STATIC;
                default:
                    return ALL;
            }
        }
    }

    public static class MenuSection{

        private final String title;
        private final String description;
        private final List<ThingsToDoCategory> thingsToDoCategoryList;

        public MenuSection(String title, String description, List<ThingsToDoCategory> thingsToDoCategoryList) {
            this.title = title;
            this.description = description;
            this.thingsToDoCategoryList = thingsToDoCategoryList;
        }

        public String getDescription() {
            return description;
        }

        public List<ThingsToDoCategory> getThingsToDoCategoryList() {
            return thingsToDoCategoryList;
        }

        public String getTitle() {
            return title;
        }

    }
}
