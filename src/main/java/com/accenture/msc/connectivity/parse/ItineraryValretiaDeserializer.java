/*
 * Builds an ItineraryValretia from a response under "res" in two passes. In the first pass, each
 * "Info" entry supplies cruise dates, name and ship code. Its "Segs" array becomes a day-numbered
 * run of port stops, with "at sea" entries filling gaps in the day numbers and a closing port
 * appended from the last segment. In the second pass, each "Port" entry's "Acts" become excursions
 * with prices, category, difficulty, icons and media, attached to the stop found by code and date.
 * Finally the ship name goes to the cabin manager and navigation info is created, after every stop
 * exists.
 */
package com.accenture.msc.connectivity.parse;

import android.text.Spanned;

import com.accenture.base.connectivity.parse.JsonDeserializerWithArguments;
import com.accenture.base.util.JsonUtils;
import com.accenture.msc.MscApplication;
import com.accenture.msc.model.GraphicContext;
import com.accenture.msc.model.Price;
import com.accenture.msc.model.PriceWrapper;
import com.accenture.msc.model.PricesWrapper;
import com.accenture.msc.model.velbelia.Excursion;
import com.accenture.msc.model.velbelia.ItineraryValretia;
import com.accenture.msc.model.velbelia.ItineraryValretia.ItineraryPortValretia;
import com.accenture.msc.model.velbelia.ItineraryPort;
import com.accenture.msc.model.velbelia.VelbeliaCategory;
import com.accenture.msc.model.velbelia.VelbeliaExcursions;
import com.accenture.msc.model.velbelia.VelbeliaInfo;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.msccruises.mscforme.R;

import app.navigation.DateUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class ItineraryValretiaDeserializer extends JsonDeserializerWithArguments<ItineraryValretia> {

    @Override
    public ItineraryValretia deserialize(JsonElement element, Object[] args) {

        // Root dates and sale dates use the ISO format. Port times join a "yyyy-MM-dd" date string
        // and an "HHmm" time string with no separator and parse them in UTC.
        SimpleDateFormat sdfDate = DateUtils.getIsoDateFormat();
        SimpleDateFormat sdfPortDate = DateUtils.createUtcFormat("yyyy-MM-ddHHmm");
        // The icon table is built once per call and reused for every activity.
        List<IconEntry> ico_keys = buildIconEntries();

        JsonObject rootEl = JsonUtils.getObjectFromElement(element, "res");
        String cruiseShipName = null;
        ItineraryValretia itinerary = null;
        // Each "Info" entry replaces the itinerary and the ship name, so only the last cruise is
        // returned. With no entries the itinerary stays null.
        for (JsonElement cruiseElement : JsonUtils.getArray(rootEl, "Info")) {
            cruiseShipName = JsonUtils.getStringIfPrimitive(cruiseElement, "sn");
            String shipCode = JsonUtils.getStringIfPrimitive(cruiseElement, "id");
            String dateTimeString = JsonUtils.getStringIfPrimitive(cruiseElement, "ddt");
            Date departureDate = DateUtils.parseDate(dateTimeString, sdfDate);
            dateTimeString = JsonUtils.getStringIfPrimitive(cruiseElement, "edt");
            Date arrivalDate = DateUtils.parseDate(dateTimeString, sdfDate);
            String cruiseName = JsonUtils.getStringIfPrimitive(cruiseElement, "obc");
            itinerary = new ItineraryValretia(departureDate, arrivalDate, cruiseName, shipCode);

            // numberDay is the day on which the next stop is expected, starting at 1. previousDate
            // carries the time parsed from a segment's "add" and "at" fields into the next stop's
            // constructor.
            int numberDay = 1;
            Date previousDate = null;
            ItineraryPortValretia itineraryPortValretia;
            JsonArray array_segs = JsonUtils.getArray(cruiseElement, "Segs");
            for (int i = 0; i < array_segs.size(); i++) {
                JsonElement segs = array_segs.get(i);
                String portCode = JsonUtils.getStringIfPrimitive(segs, "epreal");
                String portDescription = JsonUtils.getStringOrDefault(segs, "epd", "");
                String terminalName = JsonUtils.getStringIfPrimitive(segs, "ppd");
                String dateString = JsonUtils.getStringIfPrimitive(segs, "ddt");
                // A missing "dt" defaults to "0000", the first minute of that date in the port
                // format.
                String timeString = JsonUtils.getStringOrDefault(segs, "dt", "0000");
                // "dd" is given to the stop and later compared, through getNumberDay, with the
                // expected day. "ad" plays the same role for the closing stop.
                int dd = JsonUtils.getInt(segs, "dd");
                int ad = JsonUtils.getInt(segs, "ad");
                String footDescription = JsonUtils.getStringOrDefault(segs, "dpd", "");
                String portFoot = JsonUtils.getStringIfPrimitive(segs, "dpreal");
                String add = JsonUtils.getStringIfPrimitive(segs, "add");
                String at = JsonUtils.getStringIfPrimitive(segs, "at");

                // descriptions come as "port, province"
                String portSeg;
                String provinceSeg;
                // Splits "port, province" at the first comma, so "Genoa, Liguria" gives "Genoa"
                // and "Liguria". Without ", " the whole text is the port and the province is null.
                if (portDescription.contains(", ")) {
                    portSeg = portDescription.substring(0, portDescription.indexOf(","));
                    provinceSeg = portDescription.substring(portDescription.indexOf(", ") + 2);
                } else {
                    portSeg = portDescription;
                    provinceSeg = null;
                }

                // The first stop receives null for its earlier time, because previousDate is not
                // set until after it is built.
                Date departureTime = DateUtils.parseDate(dateString + timeString, sdfPortDate);
                itineraryPortValretia = new ItineraryPortValretia(portCode, portSeg, provinceSeg, previousDate, departureTime, dd, null, terminalName);
                previousDate = DateUtils.parseDate(add + at, sdfPortDate);

                // When a stop's day runs ahead of the expected day, sea days are inserted before
                // it. For example, expected day 3 and a stop on day 5 add sea entries for days 3
                // and 4, and the method returns 5.
                if (numberDay != itineraryPortValretia.getNumberDay()) {
                    numberDay = addSeaDays(numberDay, itineraryPortValretia.getNumberDay(), dateString, itinerary, sdfDate, true);
                }
                // The expected day then advances by one, so consecutive daily stops need no sea
                // days.
                numberDay += 1;
                itinerary.add(itineraryPortValretia);

                // Only the last segment also yields the closing stop, built from the "dpd" and
                // "dpreal" fields.
                if (i == array_segs.size() - 1) {
                    String provinceFoot;
                    if (footDescription.contains(", ")) {
                        // portDescription is reused here to hold the closing port's name.
                        portDescription = footDescription.substring(0, footDescription.indexOf(","));
                        provinceFoot = footDescription.substring(footDescription.indexOf(", ") + 2);
                    } else {
                        portDescription = footDescription;
                        provinceFoot = null;
                    }

                    // Gaps before the closing day are filled with sea days counted forward from
                    // the last segment's date.
                    if (numberDay != ad) {
                        numberDay = addSeaDays(numberDay, ad, dateString, itinerary, sdfDate, false);
                    }
                    // The closing stop has no departure time and takes its earlier time from the
                    // last segment. It borrows the terminal name of the itinerary's first entry.
                    itinerary.add(new ItineraryPortValretia(portFoot, portDescription, provinceFoot, previousDate, null, ad, null, itinerary.get(0).getTerminalName()));
                }
            }
        }

        HashMap<String, Spanned> groundTypes = new HashMap<>();
        // Every "ico-desc" entry overwrites the same three keys, so the last entry's texts win.
        // With no entries the map stays empty and the E, M and D titles below are null.
        for (JsonElement cruiseElement : JsonUtils.getArray(rootEl, "ico-desc")) {
            groundTypes.put("ground-type-E", JsonUtils.getHtml(cruiseElement, "ground-type-E"));
            groundTypes.put("ground-type-M", JsonUtils.getHtml(cruiseElement, "ground-type-M"));
            groundTypes.put("ground-type-D", JsonUtils.getHtml(cruiseElement, "ground-type-D"));
        }

        for (JsonElement element_port : JsonUtils.getArray(rootEl, "Port")) {
            String portCode = JsonUtils.getStringIfPrimitive(element_port, "pc");
            String provinceCode = JsonUtils.getStringIfPrimitive(element_port, "pd");
            String dateTimeString = JsonUtils.getStringIfPrimitive(element_port, "d");

            Date stayDate = DateUtils.parseDate(dateTimeString, sdfDate);
            // The lookup receives both the code and the parsed date; when the itinerary is null it
            // returns null without querying anything.
            ItineraryPort portPosition = findPortByCode(itinerary, portCode, stayDate);
            VelbeliaExcursions velbeliaExcursions = new VelbeliaExcursions(portPosition);

            for (JsonElement element_prices : JsonUtils.getArray(element_port, "Acts")) {
                int adultPrice = JsonUtils.getInt(element_prices, "pA");
                int childPrice = JsonUtils.getInt(element_prices, "pC");
                int infantPrice = JsonUtils.getInt(element_prices, "pI");
                String currency = JsonUtils.getStringIfPrimitive(element_prices, "cur");
                // The "du" value is multiplied by 60 and rounded, so 1.5 becomes 90 and 2.25
                // becomes 135.
                int duration = Math.round(JsonUtils.getFloat(element_prices, "du") * 60);
                String excursionCode = JsonUtils.getStringIfPrimitive(element_prices, "c");
                String groundType = JsonUtils.getStringIfPrimitive(element_prices, "gt");
                String groundTypeDescription = JsonUtils.getStringIfPrimitive(element_prices, "gtd");
                String groundTypeCode = JsonUtils.getStringIfPrimitive(element_prices, "gtc");
                String title = JsonUtils.getStringIfPrimitive(element_prices, "d");
                Spanned longDescription = JsonUtils.getHtml(element_prices, "ld");

                // The fallback to the itinerary's local currency needs an itinerary built from
                // "Info".
                if (currency == null) currency = itinerary.getLocalCurrency();
                PriceWrapper priceParent = new PriceWrapper(new Price(currency, adultPrice));
                PriceWrapper priceChild = new PriceWrapper(new Price(currency, childPrice));
                // The adult price is added before the child price.
                PricesWrapper prices = new PricesWrapper("hash1");
                prices.add(priceParent);
                prices.add(priceChild);

                String ground_type_name = null;
                String ground_type_id = null;
                VelbeliaCategory category = null;
                // A category exists only when "gt" is present. "gtd" fills the id slot, "gt" the
                // name slot and "gtc" the code.
                if (groundType != null) {
                    ground_type_id = groundTypeDescription;
                    ground_type_name = groundType;
                    category = new VelbeliaCategory(ground_type_id, ground_type_name, groundTypeCode);
                }
                String startSaleDate = JsonUtils.getStringIfPrimitive(element_prices, "sd");
                String endSaleDate = JsonUtils.getStringIfPrimitive(element_prices, "ed");
                Date date_start = DateUtils.parseDate(startSaleDate, sdfDate);
                Date date_end = DateUtils.parseDate(endSaleDate, sdfDate);

                GraphicContext graphicContext = new GraphicContext();
                GraphicContext videoContext = new GraphicContext();
                // These defaults stand when "dfn" is empty: blank image and video contexts, an
                // all-null difficulty and no icons.
                VelbeliaInfo difficulty = new VelbeliaInfo(null, null, null, null);
                List<VelbeliaInfo> icoInfos = new ArrayList<>();

                // With several "dfn" entries, each one overwrites the icons, media and difficulty,
                // so the last entry wins. A null "ground-type" keeps the previous difficulty.
                for (JsonElement dfn : JsonUtils.getArray(element_prices, "dfn")) {
                    icoInfos = buildIconInfos(ico_keys, dfn, rootEl);
                    String difficulty_id = null;
                    Spanned difficulty_title = null;
                    difficulty_id = JsonUtils.getStringIfPrimitive(dfn, "ground-type");
                    graphicContext = new GraphicContext(JsonUtils.getStringIfPrimitive(dfn, "img-url"));
                    videoContext = new GraphicContext(JsonUtils.getStringIfPrimitive(dfn, "video-url"));
                    if (difficulty_id != null) {
                        // E, M and D take their titles from the "ico-desc" texts plus a fixed icon
                        // string. Any other id gets a null title and no icon.
                        switch (difficulty_id) {
                            case "E":
                                difficulty = new VelbeliaInfo(difficulty_id, groundTypes.get("ground-type-E"), "\ue907", null);
                                break;
                            case "M":
                                difficulty = new VelbeliaInfo(difficulty_id, groundTypes.get("ground-type-M"), "\ue908", null);
                                break;
                            case "D":
                                difficulty = new VelbeliaInfo(difficulty_id, groundTypes.get("ground-type-D"), "\ue909", null);
                                break;
                            default:
                                difficulty = new VelbeliaInfo(difficulty_id, difficulty_title, null, null);
                                break;
                        }
                    }
                }

                List<Date> datesAvailable = new ArrayList<>();
                // Only the sale start date is listed as available.
                datesAvailable.add(date_start);

                Excursion excursion = new Excursion(title, prices, longDescription, category, null, difficulty, graphicContext, duration, false, excursionCode, icoInfos, portPosition, datesAvailable);
                // packages are not listed as excursions
                if (excursion.getCategory() == null || !excursion.getCategory().getId().equals("PCK")) {
                    velbeliaExcursions.add(excursion);

                }
            }

            // Excursions for an unmatched port are built but discarded. A matched port is cast,
            // which relies on ItineraryPortValretia being the only kind of stop added above.
            if (portPosition != null)
                ((ItineraryPortValretia) portPosition).setVelbeliaExcursions(velbeliaExcursions);


        }

        // This runs even when "Info" was empty, in which case it sets a null ship name.
        MscApplication.getConfiguration().getStrategy().getCabinManager().setShipName(cruiseShipName);
        // Navigation info is created only after every stop and its excursions are in place.
        if (itinerary != null)
            itinerary.createNavigationInfo(cruiseShipName);

        return itinerary;
    }


    /**
     * Returns null instead of querying when there is no itinerary.
     */
    private ItineraryPort findPortByCode(ItineraryValretia itinerary, String port_code, Date port_date) {
        ItineraryPort itineraryPortTest = null;

        if (itinerary != null)
            itineraryPortTest = itinerary.getPortByCode(port_code, port_date);

        return itineraryPortTest;
    }

    // fills the gap between numberDay and n with days at sea, before or after the given port date
    private int addSeaDays(int numberDay, int n, String port_date, ItineraryValretia itinerary, SimpleDateFormat sdfDate, boolean before) {

        // seaDays is the gap n - numberDay. A gap of zero or less adds nothing and returns
        // numberDay unchanged.
        int seaDays = (n - numberDay);
        Date date = DateUtils.parseDate(port_date, sdfDate);
        if (before) {
            for (int i = 0; i < seaDays; i++) {
                // The backward fill dates the sea days just before the port. With a gap of 2, i=0
                // gives the port date minus 2 and i=1 gives minus 1, while day numbers count up
                // from the expected day.
                Date d = DateUtils.subtractDays(date, seaDays - i);
                // Each sea entry has code "ATSEA", the localized at-sea text and no times or
                // terminal; only its day number and date vary.
                itinerary.add(new ItineraryPortValretia("ATSEA", MscApplication.getInstance().getResources().getString(R.string.weather_at_sea), null, null, null, numberDay, d, null));
                numberDay++;
            }
        } else {
            // The forward fill counts i down, so seaDays - i runs 1, 2, and so on, giving dates
            // one, two or more days after the last segment's date.
            for (int i = seaDays - 1; i >= 0; --i) {

                Date d = DateUtils.addDays(date, seaDays - i);
                itinerary.add(new ItineraryPortValretia("ATSEA", MscApplication.getInstance().getResources().getString(R.string.weather_at_sea), null, null, null, numberDay, d, null));
                numberDay++;
            }
        }

        return numberDay;
    }

    /**
     * For each icon key flagged true on the activity, this adds one info per "ico-desc" element,
     * using that element's text for the key. With two "ico-desc" entries, one flag yields two
     * infos.
     */
    private List<VelbeliaInfo> buildIconInfos(List<IconEntry> ico_keys, JsonElement element, JsonElement rootEl) {
        List<VelbeliaInfo> infos = new ArrayList<>();

        for (int i = 0; i < ico_keys.size(); i++) {
            IconEntry entry = ico_keys.get(i);

            if (JsonUtils.getBoolean(element, entry.getKey())) {
                for (JsonElement cruiseElement : JsonUtils.getArray(rootEl, "ico-desc")) {
                    infos.add(new VelbeliaInfo(null, JsonUtils.getHtml(cruiseElement, entry.getKey()), entry.getIcon(), null));
                }

            }
        }
        return infos;
    }

    /**
     * Fixed key-to-icon table; buildIconInfos emits icons in this order. Two pairs of keys share
     * an icon value: "by-foot" and "cultural", and "walking-diff" and "wheelchair".
     */
    private List<IconEntry> buildIconEntries() {
        List<IconEntry> ico_keys = new ArrayList<>();
        ico_keys.add(new IconEntry("best-seller", "\ue910"));
        ico_keys.add(new IconEntry("act-max", "\ue90c"));
        ico_keys.add(new IconEntry("bus", "\ue93b"));
        ico_keys.add(new IconEntry("by-foot", "\ue938"));
        ico_keys.add(new IconEntry("cultural", "\ue938"));
        ico_keys.add(new IconEntry("drink", "\ue925"));
        ico_keys.add(new IconEntry("for-family", "\ue933"));
        ico_keys.add(new IconEntry("lunch", "\ue912"));
        ico_keys.add(new IconEntry("no-film", "\ue915"));
        ico_keys.add(new IconEntry("no-guide", "\ue911"));
        ico_keys.add(new IconEntry("shopping", "\ue903"));
        ico_keys.add(new IconEntry("snack", "\ue90b"));
        ico_keys.add(new IconEntry("swim", "\ue916"));
        ico_keys.add(new IconEntry("tasting", "\ue914"));
        ico_keys.add(new IconEntry("tour", "\ue91e"));
        ico_keys.add(new IconEntry("walking-diff", "\ue90e"));
        ico_keys.add(new IconEntry("wheelchair", "\ue90e"));
        return ico_keys;
    }


    /**
     * Pairs a boolean flag key read from the activity JSON with the icon string attached when that
     * flag is true.
     */
    private class IconEntry {
        private final String key;
        private final String icon;

        public IconEntry(final String key, final String icon) {
            this.key = key;
            this.icon = icon;
        }

        public String getIcon() {
            return icon;
        }

        public String getKey() {
            return key;
        }
    }
}
