/*
 * Parses a valralia response into a ValraliaDuSoleils collection of shows. deserialize reads the
 * shared values once (terms, bookability, no-bookable reason, pin requirement and dinner menus)
 * and passes them to parseShow. parseShow builds each show with its prices, days, dates and
 * per-date showings, then calls attachMenus to link menus to the show by id. The response comes in
 * one of two shapes: a "valralia" element listing several shows, or a lone "show" whose location
 * is named from the reference in args[0]. While parseShow walks a show's dates in order, it also
 * derives that show's last sold-out and first available dates.
 */
package com.accenture.msc.connectivity.parse;

import android.text.Spanned;

import com.accenture.base.connectivity.parse.JsonDeserializerWithArguments;
import com.accenture.base.util.JsonUtils;
import com.accenture.base.util.Logger2;
import com.accenture.msc.MscApplication;
import com.accenture.msc.model.GraphicContext;
import com.accenture.msc.model.NoBookableReason;
import com.accenture.msc.model.Price;
import com.accenture.msc.model.Prices;
import com.accenture.msc.model.valralia.ValraliaDuSoleils;
import com.accenture.msc.model.valralia.ValraliaMenu;
import com.accenture.msc.model.valralia.ValraliaShow;
import com.accenture.msc.model.valralia.ValraliaShowReference;
import com.accenture.msc.model.valralia.ShowInformation;
import com.accenture.msc.model.valralia.ShowingValralia;
import com.accenture.msc.model.valralia.ShowingsValraliaInfo;
import com.accenture.msc.model.location.Location;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;

import app.navigation.BookableUtils;
import app.navigation.DateUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ValraliaDuSoleilDeserializer extends JsonDeserializerWithArguments<ValraliaDuSoleils> {

    /**
     * Returns null when the response has no "valralia" element and no show reference was passed in
     * args[0].
     */
    @Override
    public ValraliaDuSoleils deserialize(JsonElement json, Object[] objects) {
        // One UTC date-time format instance is shared by every date parse in this call and passed
        // down to parseShow.
        SimpleDateFormat dateFormat = DateUtils.getDateTimeFormatUtc();
        JsonElement object = JsonUtils.getElement(json, "data", json);
        Spanned termsIt = JsonUtils.getHtml(object, "terms");
        // "terms" fills termsIt and "canc" fills termsEn; both reach the ValraliaDuSoleils
        // constructor in that order.
        Spanned termsEn = JsonUtils.getHtml(object, "canc");
        boolean isBookable = BookableUtils.isBookable(object);
        // read from the root element, not from "data"
        String requirePinCode = JsonUtils.getStringIfPrimitive(json, "requirePinCode");

        List<ValraliaMenu> valraliaMenuList = new ArrayList<>();

        // The menu list is filled only when "dinnerTypes" is present and not a primitive, so a
        // scalar there leaves the list empty and no show gets menus.
        JsonElement dinnerTypeObject = JsonUtils.getElement(object, "dinnerTypes", null);
        if (dinnerTypeObject != null && !dinnerTypeObject.isJsonPrimitive()) {
            for (JsonElement dinnerTypeElement : JsonUtils.getArray(object, "dinnerTypes")) {
                String dinnerTypeCode = JsonUtils.getStringIfPrimitive(dinnerTypeElement, "code");
                String dinnerTypeName = JsonUtils.getStringIfPrimitive(dinnerTypeElement, "name");
                Spanned dinnerTypeMenu = JsonUtils.getHtml(dinnerTypeElement, "menu");
                String dinnerTypeIconIndex = JsonUtils.getStringIfPrimitive(dinnerTypeElement, "show");

                // A missing "mediaGallery" is passed to GraphicContext.parse as null.
                GraphicContext graphicContext = GraphicContext.parse(JsonUtils.getElement(dinnerTypeElement, "mediaGallery", null));

                ValraliaMenu valraliaMenu = new ValraliaMenu(dinnerTypeName, dinnerTypeCode, dinnerTypeMenu, dinnerTypeIconIndex, graphicContext);
                valraliaMenuList.add(valraliaMenu);
            }
        }

        // An absent "noBookableReason" becomes the reason "NONE".
        NoBookableReason noBookableReason = new NoBookableReason(JsonUtils.getStringOrDefault(object, "noBookableReason", "NONE"));

        ValraliaShowReference showReference;
        // args[0] is optional. A value of another type throws ClassCastException inside the try,
        // which is logged, and the reference becomes null, so it counts as missing below.
        if(objects != null && objects.length > 0){
            try {
                showReference = (ValraliaShowReference) objects[0];
            }catch (Exception e){
                Logger2.logException(e);
                showReference = null;
            }
        } else {
            showReference = null;
        }

        ValraliaDuSoleils valraliaDuSoleils;
        JsonElement valraliaElement = JsonUtils.getElement(object, "valralia", null);
        // Without "valralia", the response describes a single "show". The location is named from the
        // reference, and the icon, description and gallery are not set.
        if(valraliaElement == null) {
            if(showReference != null){
                valraliaDuSoleils = new ValraliaDuSoleils(requirePinCode, new Location(null, null, null, showReference.getValraliaName()), termsIt, termsEn, noBookableReason, isBookable);
            } else{
                return null;
            }

            JsonElement showElement = JsonUtils.getElement(object, "show", null);
            // parseShow returns null for a missing "show", and the collection is then returned
            // without any shows.
            ValraliaShow valraliaShow = parseShow(showElement, dateFormat, valraliaMenuList, requirePinCode);
            if(valraliaShow != null)
                valraliaDuSoleils.add(valraliaShow);
        } else {
            JsonElement locationElement = JsonUtils.getElement(valraliaElement, "location", null);
            Location location;
            // The reference name is used only when "location" is absent; with neither present,
            // Location.parse receives null.
            if(locationElement == null && showReference != null){
                location = new Location(null, null, null, showReference.getValraliaName());
            } else {
                location = Location.parse(locationElement);
            }
            // Without "iconIndex", a fixed default icon string is used.
            String valraliaIconIndex           = JsonUtils.getStringOrDefault(valraliaElement, "iconIndex", "\ue945");
            Spanned valraliaDescription       = JsonUtils.getHtml(valraliaElement, "description");
            GraphicContext graphicContext   = GraphicContext.parseTotal(valraliaElement);
            valraliaDuSoleils = new ValraliaDuSoleils(requirePinCode, valraliaDescription, location, graphicContext, termsIt, termsEn, valraliaIconIndex, noBookableReason, isBookable);

            // Shows are added in array order, and each one receives the same menu list and pin
            // setting.
            for (JsonElement showElement : JsonUtils.getArray(valraliaElement, "shows")) {
                ValraliaShow valraliaShow = parseShow(showElement, dateFormat, valraliaMenuList, requirePinCode);
                if (valraliaShow != null) {
                    valraliaDuSoleils.add(valraliaShow);
                }
            }
        }
        return valraliaDuSoleils;

    }

    /**
     * Builds one show from its name, texts, graphics, the show-only and show-and-dinner prices,
     * the service charge percentage (0 when missing) and its "days". It then walks "dates" in
     * order, creating a ShowingsValraliaInfo per date with a ShowingValralia per showing, and
     * finally attaches the matching menus. Returns null only when showElement is null.
     */
    private ValraliaShow parseShow(JsonElement showElement, SimpleDateFormat dateFormat, List<ValraliaMenu> valraliaMenuList, String requirePinCode) {
        if(showElement == null) {
            return null;
        }
        String showName             = JsonUtils.getStringIfPrimitive(showElement, "name");
        Spanned showDescription     = JsonUtils.getHtml(showElement, "description");
        String showId               = JsonUtils.getStringIfPrimitive(showElement, "id");
        Spanned showShortDescription= JsonUtils.getHtml(showElement, "shortDescription");
        String showTitle            = JsonUtils.getStringIfPrimitive(showElement, "title");
        GraphicContext showGraphicContext       = GraphicContext.parseTotal(showElement);
        Price showDinnerPrice= Price.parse(JsonUtils.getObjectFromElement(showElement, "showAndDinnerPrice"));
        Price showPrice = Price.parse(JsonUtils.getObjectFromElement(showElement, "showPrice"));

        Prices prices = new Prices(showPrice, showDinnerPrice);
        int serviceCharge = JsonUtils.getIntOrDefault(showElement, "serviceChargePercentage", 0);

        JsonArray daysJsonArray = JsonUtils.getArray(showElement, "days");
        // Every "days" entry must be numeric, because getAsInt throws on other values; an empty
        // array gives an empty int array.
        int[] days = new int[daysJsonArray.size()];
        for(int i=0; i < daysJsonArray.size(); i++) {
            days[i] = daysJsonArray.get(i).getAsInt();
        }

        List<ShowingsValraliaInfo> showings = new ArrayList<>();
        ValraliaShow valraliaShow = new ValraliaShow(showName, showTitle, prices, showGraphicContext, showId, requirePinCode, days, showDescription, showShortDescription, serviceCharge);
        Date startDate = null;
        boolean firstShowSoldOut = true;
        for (JsonElement dateElement : JsonUtils.getArray(showElement, "dates")) {
            // A missing "date" string defaults to null before it reaches parseDate.
            Date date                       = DateUtils.parseDate(JsonUtils.getStringOrDefault(dateElement, "date", null), dateFormat);
            ShowingsValraliaInfo showingsValralia = new ShowingsValraliaInfo(date);

            JsonElement showingsElement = JsonUtils.getElement(dateElement, "showings", null);
            // A missing or scalar "showings" leaves this date with no showings, but the date is
            // still added to the list.
            if(showingsElement != null && !showingsElement.isJsonPrimitive()) {
                for (JsonElement showingElement : JsonUtils.getArray(dateElement, "showings")) {
                    boolean onAir                                   = JsonUtils.getBoolean(showingElement, "onAir");
                    //DINNER SHOW
                    int dinnerOccupancy                             = JsonUtils.getIntOrDefault(showingElement, "occupancyShowAndDinner", -1);
                    // Bookability is true only when the server allows it and the configuration
                    // enables valralia booking. The same rule applies to show-only below.
                    boolean dinnerIsBookable                        = JsonUtils.getBoolean(showingElement, "bookableShowAndDinner") &&
                            MscApplication.getConfiguration().getStrategy().isValraliaBookingEnabled();
                    Date dinnerStart = DateUtils.parseDate(JsonUtils.getStringIfPrimitive(showingElement, "startTimeShowAndDinner"), dateFormat);
                    Date dinnerEnd   = DateUtils.parseDate(JsonUtils.getStringIfPrimitive(showingElement, "endTimeShowAndDinner"), dateFormat);
                    // Show-and-dinner info exists only when both its start and end times parse;
                    // otherwise it is null and only the show-only info remains.
                    ShowInformation showAndDinnerInfo = dinnerStart != null && dinnerEnd != null ?
                            new ShowInformation(dinnerOccupancy, dinnerIsBookable, dinnerEnd, dinnerStart) : null;


                    //SHOW ONLY
                    int showOccupancy                               = JsonUtils.getIntOrDefault(showingElement, "occupancyShowOnly", -1);
                    boolean showOnlyIsBookable                      = JsonUtils.getBoolean(showingElement, "bookableShowOnly") &&
                            MscApplication.getConfiguration().getStrategy().isValraliaBookingEnabled();
                    Date showStart = DateUtils.parseDate(JsonUtils.getStringIfPrimitive(showingElement, "startTimeShowOnly"), dateFormat);
                    Date showEnd   = DateUtils.parseDate(JsonUtils.getStringIfPrimitive(showingElement, "endTimeShowOnly"), dateFormat);
                    // Show-only info is always created, even when its times are missing, and its
                    // occupancy is -1 when "occupancyShowOnly" is absent.
                    ShowInformation showOnlyInfo = new ShowInformation(showOccupancy, showOnlyIsBookable, showEnd, showStart);

                    // The showing's own id is kept separately from the show id.
                    String countedShowId                            = JsonUtils.getStringIfPrimitive(showingElement, "id");

                    ShowingValralia showing = new ShowingValralia(showAndDinnerInfo, showOnlyInfo, onAir, countedShowId);
                    showingsValralia.add(showing);
                }
            }

            // tracks the last sold-out date and the first available date after it
            if (MscApplication.getConfiguration().getStrategy().isValraliaAvailabilityInfoEnabled()) {
                // Take dates D1 open, D2 and D3 sold out, D4 open, D5 sold out, D6 open. D2 starts
                // the sold-out run and D3 replaces it. At D4, lastSoldOut becomes D3 and
                // firstAvailable becomes D4, and later dates change neither value. If every date
                // is sold out, or no sold-out date is ever followed by an open one, both values
                // stay null.
                if (firstShowSoldOut && showingsValralia.isSoldOut()) {
                    startDate = showingsValralia.getDate();
                    firstShowSoldOut = false;
                } else if (showingsValralia.isSoldOut() && startDate != null) {
                    startDate = showingsValralia.getDate();
                } else {
                    if (valraliaShow.getLastSoldOut() == null) {
                        valraliaShow.setLastSoldOut(startDate);
                    }
                    if (startDate != null && valraliaShow.getFirstAvailable() == null) {
                        valraliaShow.setFirstAvailable(showingsValralia.getDate());
                    }
                }
            }
            // The date is added whether or not the availability tracking ran.
            showings.add(showingsValralia);
        }
        valraliaShow.setShowingsValraliaInfo(showings);

        // Menus are attached only after all showings are set, and a menu with a null show id is
        // never attached.
        attachMenus(valraliaMenuList, valraliaShow);

        return valraliaShow;

    }

    /**
     * Adds each menu whose show id equals this show's id, so one menu can be attached to several
     * shows that share that id.
     */
    private void attachMenus(List<ValraliaMenu> valraliaMenuList, ValraliaShow valraliaShow) {
        for(ValraliaMenu valraliaMenu : valraliaMenuList){
            if(valraliaMenu.getShowId() != null && valraliaMenu.getShowId().equals(valraliaShow.getId())){
                valraliaShow.addMenu(valraliaMenu);
            }
        }
    }
}
