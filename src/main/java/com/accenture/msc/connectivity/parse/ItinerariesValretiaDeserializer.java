/*
 * Turns an itinerary-and-excursions response into an ItineraryValretia. parseItinerary walks each
 * "Info" entry's "Segs" to add port calls in day order. Gaps between day numbers are filled with
 * at-sea entries through addWeatherAtSea, and the final arrival port is added after the last
 * segment. It then reads the "Port" list, locates each port with findPort, and attaches the
 * excursions built from its "Acts". buildCategoryIcons and buildVelbeliaInfos turn per-excursion
 * feature flags into icon texts. The parsed ship name is also written into the app configuration's
 * ship info, which is shared state outside the returned object.
 */
package com.accenture.msc.connectivity.parse;

import android.text.Spanned;

import com.accenture.base.connectivity.parse.JsonDeserializerWithArguments;
import com.accenture.base.util.JsonUtils;
import com.accenture.msc.MscApplication;
import com.accenture.msc.model.GraphicContext;
import com.accenture.msc.model.Price;
import com.accenture.msc.model.Prices;
import com.accenture.msc.model.passenger.AgeRange;
import com.accenture.msc.model.velbelia.Excursion;
import com.accenture.msc.model.velbelia.ItineraryValretia;
import com.accenture.msc.model.velbelia.ItineraryPort;
import com.accenture.msc.model.velbelia.VelbeliaExcursions;
import com.accenture.msc.model.velbelia.VelbeliaInfo;
import app.navigation.DateUtils;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.msccruises.mscforme.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ItinerariesValretiaDeserializer extends JsonDeserializerWithArguments {


    /**
     * Pairs a feature-flag key read from an excursion's "dfn" entry with the icon-font glyph shown
     * for it.
     */
    private class CategoryIcon {
        private final String name;
        private final String icon;

        public CategoryIcon(String name, String icon) {
            this.name = name;
            this.icon = icon;
        }

        public String getName() {
            return name;
        }

        public String getIcon() {
            return icon;
        }
    }

    /**
     * Holds one ground-type HTML text together with the "ground-type-X" key it was read from, so
     * the excursion loop can find it by key.
     */
    private static class GroundTypeText{
        Spanned text;
        String type;

        public GroundTypeText(Spanned text, String type){
            this.text=text;
            this.type=type;
        }

        public Spanned getText() {
            return text;
        }

        public String getType() {
            return type;
        }
    }

    /**
     * Adds one ATSEA entry for each day number from numberDayStart up to numberDayFinish minus
     * one, then returns the next day number. Example: start 2 and finish 4 give days = 2, so
     * entries numbered 2 and 3 are added and 4 is returned. If finish is not above start, nothing
     * is added and start is returned unchanged.
     */
    private int addWeatherAtSea(int numberDayStart, int numberDayFinish, String departStringDate, ItineraryValretia itinerary, SimpleDateFormat dateFormat, boolean departAtSea){
        //At sea
        int days=numberDayFinish-numberDayStart;

        //Calcolo giorno di partenza
        Date dateStart = DateUtils.parseDate(departStringDate,dateFormat);

        //At sea Weather creation
        if (departAtSea) {
            for (int i = 0; i < days; i++) {
                // With departAtSea set, the dates count back from the given day. For days = 2 the
                // entries get the date minus 2, then the date minus 1, so the at-sea days end just
                // before that port's departure day.
                Date dateAtSea = DateUtils.subtractDays(dateStart, days-i);
                // At-sea entries carry only the ATSEA code, the localized label, the day number
                // and a date; every other field is null.
                itinerary.add(new ItineraryValretia.ItineraryPortValretia("ATSEA", MscApplication.getInstance().getResources().getString(R.string.weather_at_sea), null, null, null, numberDayStart, dateAtSea, null));
                numberDayStart++;
            }
        }else{
            for (int i = days-1; i >=0; i--) {
                // Without departAtSea, i runs from days-1 down to 0, so days - i counts 1, 2, and
                // so on. For days = 2 the entries get the given day plus 1, then plus 2, which
                // places them after the last departure day.
                Date dateAtSea = DateUtils.addDays(dateStart, days-i);
                itinerary.add(new ItineraryValretia.ItineraryPortValretia("ATSEA", MscApplication.getInstance().getResources().getString(R.string.weather_at_sea), null, null, null, numberDayStart, dateAtSea, null));
                numberDayStart++;
            }
        }
        return numberDayStart;
    }

    /**
     * Returns null when no itinerary was parsed, so the excursions of each port then run with no
     * port to attach to.
     */
    private ItineraryPort findPort(ItineraryValretia itineraryValretia, String portPC, Date departureDate){
        ItineraryPort port = null;
        if (itineraryValretia!=null){
            port = itineraryValretia.getPortByCode(portPC,departureDate);
        }
        return port;
    }

    /**
     * The order of this list sets the order of the infos that buildVelbeliaInfos returns. Some
     * keys share the same glyph.
     */
    private List<CategoryIcon> buildCategoryIcons(){
        List<CategoryIcon> categoryIcons = new ArrayList<>();
        categoryIcons.add(new CategoryIcon("best-seller", "\ue910"));
        categoryIcons.add(new CategoryIcon("act-max", "\ue90c"));
        categoryIcons.add(new CategoryIcon("bus", "\ue93b"));
        categoryIcons.add(new CategoryIcon("by-foot", "\ue938"));
        categoryIcons.add(new CategoryIcon("cultural", "\ue938"));
        categoryIcons.add(new CategoryIcon("drink", "\ue925"));
        categoryIcons.add(new CategoryIcon("for-family", "\ue933"));
        categoryIcons.add(new CategoryIcon("lunch", "\ue912"));
        categoryIcons.add(new CategoryIcon("no-film", "\ue915"));
        categoryIcons.add(new CategoryIcon("no-guide", "\ue911"));
        categoryIcons.add(new CategoryIcon("shopping", "\ue903"));
        categoryIcons.add(new CategoryIcon("snack", "\ue90b"));
        categoryIcons.add(new CategoryIcon("swim", "\ue916"));
        categoryIcons.add(new CategoryIcon("tasting", "\ue914"));
        categoryIcons.add(new CategoryIcon("tour", "\ue91e"));
        categoryIcons.add(new CategoryIcon("walking-diff", "\ue90e"));
        categoryIcons.add(new CategoryIcon("wheelchair", "\ue90e"));
        return categoryIcons;
    }

    /**
     * For each category whose flag is true in dfn, adds one info per element of json's "ico-desc"
     * array. The info's text is read under the category name, and its icon is the category glyph.
     * Example: if only "lunch" is true and "ico-desc" has one element, the result is a single info
     * with that element's lunch text and the lunch glyph.
     */
    private List<VelbeliaInfo> buildVelbeliaInfos(List<CategoryIcon> aListFilter,JsonElement dfn, JsonElement json){
        List<VelbeliaInfo> velbeliaInfos = new ArrayList<>();
        for (CategoryIcon categoryIcon:aListFilter) {
            if (JsonUtils.getBoolean(dfn, categoryIcon.getName())) {
                for (JsonElement a : JsonUtils.getArray(json, "ico-desc")) {
                    VelbeliaInfo velbeliaInfo = new VelbeliaInfo(
                            null,
                            JsonUtils.getHtml(a, categoryIcon.getName()),
                            categoryIcon.getIcon(),
                            null
                    );
                    velbeliaInfos.add(velbeliaInfo);
                }
            }
        }
        return velbeliaInfos;
    }

    @Override
    public Object deserialize(JsonElement json, Object[] params) {
        return parseItinerary(json, params);
    }

    /**
     * Builds the itinerary from the "Info" segments of "res", then attaches the
     * excursions listed under "Port" to the matching ports.
     */
    public ItineraryValretia parseItinerary(JsonElement json, Object[] params) {

        // format10 parses plain dates such as "ddt", "edt" and the port dates. format8 parses a
        // day string joined to an HHmm time, for example "2019-05-10" followed by "1730".
        SimpleDateFormat format10 = DateUtils.getDefaultDateFormat();
        SimpleDateFormat format8 = DateUtils.createDateFormat("yyyy-MM-ddHHmm");

        List<CategoryIcon> aListFilter = buildCategoryIcons();

        JsonObject res = JsonUtils.getObject(json, "res");
        ItineraryValretia itineraryValretia = null;
        String shipName = null;
        // Each "Info" entry replaces itineraryValretia and shipName, so the result and the
        // excursions below use the last entry.
        for(JsonElement info : JsonUtils.getArray(res, "Info")){
            shipName = JsonUtils.getString(info, "sn");
            String idCroerocuise = JsonUtils.getString(info, "id");

            //Calcolo giorno di partenza
            Date startDate = DateUtils.parseDate(JsonUtils.getString(info, "ddt"),format10);
            Date endDate = DateUtils.parseDate(JsonUtils.getString(info, "edt"),format10);

            String className = JsonUtils.getString(info, "obc");
            itineraryValretia = new ItineraryValretia(startDate, endDate, className,idCroerocuise);

            JsonArray segs = JsonUtils.getArray(info, "Segs");
            //Creo i numeri di navigazione
            int count=1;
            Date departLastDate = null;
            for (int i=0; i<segs.size(); i++){
                JsonElement element = segs.get(i);

                //Generazione dati segmento
                //EP || epd || ppd || ddt02[YYYY-MM-DD] || dt04 [HHmm] || dd || ad || dpd || dp || add || at04[HHmm]
                String portPC = JsonUtils.getString(element, "ep");//EP
                String portName = JsonUtils.getString(element, "epd");//epd
                String previousPortName = JsonUtils.getString(element, "ppd");//ppd
                String departureDay = JsonUtils.getString(element, "ddt");//ddt
                // A missing departure time defaults to "0000", so the joined day-and-time string
                // still matches format8.
                String departureTime = JsonUtils.getStringOrDefault(element, "dt", "0000");//dt
                Integer departureNumberDay = JsonUtils.getInt(element, "dd");//dd
                Integer arrivalNumberDay = JsonUtils.getInt(element, "ad");//ad
                String portNameArea = JsonUtils.getString(element, "dpd");//-
                String portCodeArea = JsonUtils.getString(element, "dp");//dp
                String dateFinish = JsonUtils.getString(element, "add");//add
                String timeFinish = JsonUtils.getString(element, "at");//at

                //Pulisco i dati del porto
                String portNamePure = portName;
                String portAreaNamePure = null;
                // "Name, Area" is split into the name before the first comma and the text after
                // the first ", ". For "Savona, Italy" this gives "Savona" and "Italy". Names
                // without ", " keep the whole text and a null area.
                if (portName.contains(", ")) {
                    portNamePure = portName.substring(0, portName.indexOf(","));
                    portAreaNamePure = portName.substring(portName.indexOf(", ")+2);
                }

                //Creazione del nuovo Itinerario
                Date date = DateUtils.parseDate(departureDay+departureTime,format8);
                // The previous segment's arrival date and time go in as this port's earlier date,
                // which is null for the first segment. This segment's departure date and time go
                // in as its later date.
                ItineraryValretia.ItineraryPortValretia portValretia = new ItineraryValretia.ItineraryPortValretia(portPC, portNamePure,portAreaNamePure, departLastDate, date, departureNumberDay, null,previousPortName);
                // This is updated only after the port is built, so the next segment receives this
                // segment's "add"/"at" arrival.
                departLastDate= DateUtils.parseDate(dateFinish+timeFinish,format8);

                //Genero i giorni di sosta
                if (count!=(portValretia.getNumberDay())) {
                    // Example: count 2 and a port on day 4 add at-sea days 2 and 3 dated before
                    // this departure day. Count becomes 4, then 5 after the increment that
                    // follows.
                    count = addWeatherAtSea(count, portValretia.getNumberDay(), departureDay, itineraryValretia, format10,true);
                }

                count++;
                itineraryValretia.add(portValretia);

                //Aggiungo l'ultimi porto di arrivo
                if (i==segs.size()-1){

                    //Pulisco i dati del porto
                    portPC = portCodeArea;
                    portName = portNameArea;
                                portAreaNamePure = null;
                    if (portNameArea.contains(", ")) {
                        portName = portNameArea.substring(0, portNameArea.indexOf(","));
                        portAreaNamePure = portNameArea.substring(portNameArea.indexOf(", ")+2);
                    }

                         //Genero i giorni di sosta
                         if (count!=(arrivalNumberDay)) {
                             // At-sea days before the final arrival are filled forward from the
                             // last departure day, so their dates fall after it.
                             count = addWeatherAtSea(count, arrivalNumberDay, departureDay, itineraryValretia, format10,false);
                         }

                         // The final port has only an arrival date and no departure. Its
                         // previous-port field takes the terminal name of the first itinerary
                         // entry, which is an at-sea entry if the first segment's day number was
                         // above 1.
                         portValretia = new ItineraryValretia.ItineraryPortValretia(portPC, portName,portAreaNamePure, departLastDate, null, arrivalNumberDay, null,itineraryValretia.get(0).getTerminalName());
                         itineraryValretia.add(portValretia);
                    }
                }
            }

        //Preparo gli info per i vari modi di accedere sulla terraferma
        List<GroundTypeText> listGroundTypeText = new ArrayList<>();
        // Each "ico-desc" element contributes three texts, for E, M and D. When several elements
        // exist, the lookups below keep the last match for each type.
        for (JsonElement a:JsonUtils.getArray(res, "ico-desc")){
            Spanned groundTypeE = JsonUtils.getHtml(a,"ground-type-E");
            Spanned groundTypeM = JsonUtils.getHtml(a,"ground-type-M");
            Spanned groundTypeD = JsonUtils.getHtml(a,"ground-type-D");

            GroundTypeText groundTypeTextE = new GroundTypeText(groundTypeE,"ground-type-E");
            GroundTypeText groundTypeTextM = new GroundTypeText(groundTypeM,"ground-type-M");
            GroundTypeText groundTypeTextD = new GroundTypeText(groundTypeD,"ground-type-D");

            listGroundTypeText.add(groundTypeTextE);
            listGroundTypeText.add(groundTypeTextM);
            listGroundTypeText.add(groundTypeTextD);
        }

        //Elaboro le excursioni dei vari porti
        for (JsonElement port : JsonUtils.getArray(res, "Port")){
            String portPC = JsonUtils.getString(port, "pc");
            String portName = JsonUtils.getString(port, "pd");
            Date departureDate = DateUtils.parseDate(JsonUtils.getString(port, "d"),format10);
            // The port is matched by code and departure date. If no "Info" was parsed or no port
            // matches, itineraryPort is null.
            ItineraryPort itineraryPort = findPort(itineraryValretia,portPC,departureDate);
            VelbeliaExcursions velbeliaExcursions = new VelbeliaExcursions(itineraryPort);
            for (JsonElement act : JsonUtils.getArray(port, "Acts")) {
                //Generazione dati excursion
                String code = JsonUtils.getString(act, "c");
                Integer priceAdults = JsonUtils.getInt(act, "pA");
                Integer priceChild = JsonUtils.getInt(act, "pC");
                Integer priceInfant = JsonUtils.getInt(act, "pI");
                String currency = JsonUtils.getString(act, "cur");
                String dutyInHours = JsonUtils.getString(act, "du");
                // The duration arrives as a decimal number of hours and is rounded to whole
                // minutes. For example, "2.5" becomes 150 and "1.75" becomes 105.
                int noMinuteDuty = Math.round(Float.valueOf(dutyInHours) * 60);
                String locationType = JsonUtils.getString(act, "gt");//Luogo in cui si svolge l'attività
                String locationTypeDescription = JsonUtils.getString(act, "gtd");//Descrizione luogo in cui si svolge l'attività
                String locationTypeCode = JsonUtils.getString(act, "gtc");//Codice del luogo in cui si svolge l'attività
                String description = JsonUtils.getString(act, "d");//Descrizione
                Date startDate = DateUtils.parseDate(JsonUtils.getString(act, "sd"),format10);//data in cui inizia
                Date endDate = DateUtils.parseDate(JsonUtils.getString(act, "ed"),format10);//data in cui finisce

                //Parse LongHtmlDescription noTags
                Spanned longDescription = JsonUtils.getHtml(act,"ld");

                //cost
                if (currency==null) currency = itineraryValretia.getLocalCurrrency();
                // A missing currency falls back to the itinerary's local currency before the adult
                // price is built. The repeated check before the child price applies the same
                // fallback.
                Price priceA = new Price(currency,priceAdults);
                if (currency==null) currency = itineraryValretia.getLocalCurrrency();
                Price priceC = new Price(currency,priceChild);
                // Prices receives the child price first and the adult price second.
                Prices prices = new Prices(priceC,priceA);

                //category
                Excursion.VelbeliaCategory category = null;
                // A category is created only when "gt" is present, so excursions without it have a
                // null category and can never be treated as packages.
                if (locationType!=null) {
                    category = new Excursion.VelbeliaCategory(locationTypeDescription, locationType, locationTypeCode);
                }

                //ItinerariesValretiaVelbelia
                GraphicContext graphicContext = new GraphicContext();
                // These empty contexts stay in place when the excursion has no "dfn" entries.
                GraphicContext videoGraphicContext = new GraphicContext();

                //Info ecursion
                VelbeliaInfo velbeliaInfo = new VelbeliaInfo(null,null,null,null);
                List<VelbeliaInfo> velbeliaInfos = new ArrayList<>();
                // Each "dfn" entry overwrites the infos and both graphic contexts, so only the
                // last entry's values reach the excursion. velbeliaInfo is overwritten only by
                // entries that have a ground-type.
                for (JsonElement dfn : JsonUtils.getArray(act, "dfn")) {
                    // res is passed rather than act, so the feature descriptions come from the
                    // top-level "ico-desc" array.
                    velbeliaInfos = buildVelbeliaInfos(aListFilter,dfn,res);
                    String groundType = JsonUtils.getString(dfn, "ground-type");
                    String imgSrc = JsonUtils.getString(dfn, "img-url");
                    graphicContext = new GraphicContext(imgSrc);
                    String videoSrc = JsonUtils.getString(dfn, "video-url");
                    videoGraphicContext = new GraphicContext(videoSrc);

                    //Add icon to excursions
                    if (groundType!=null) {
                        Spanned text = null;
                        // E, M and D each get a fixed glyph and the matching ground-type text. Any
                        // other code keeps the code but has no text or icon.
                        switch (groundType) {
                            case "E":
                                for(GroundTypeText groundTypeText: listGroundTypeText){
                                    if (groundTypeText.getType().equals("ground-type-E")) text=groundTypeText.getText();
                                }
                                velbeliaInfo = new VelbeliaInfo(groundType, text, "\ue907",null);
                                break;
                            case "M":
                                for(GroundTypeText groundTypeText: listGroundTypeText){
                                    if (groundTypeText.getType().equals("ground-type-M")) text=groundTypeText.getText();
                                }
                                velbeliaInfo = new VelbeliaInfo(groundType, text, "\ue908",null);
                                break;
                            case "D":
                                for(GroundTypeText groundTypeText: listGroundTypeText){
                                    if (groundTypeText.getType().equals("ground-type-D")) text=groundTypeText.getText();
                                }
                                velbeliaInfo = new VelbeliaInfo(groundType, text, "\ue909",null);
                                break;
                            default:
                                velbeliaInfo = new VelbeliaInfo(groundType, null, null,null);
                        }
                    }
                }

                //Mapping age
                int infMaxAge = JsonUtils.getInt(act, "max-inf-age");
                int chlMaxAge = JsonUtils.getInt(act, "max-chl-age");
                int jrMaxAge = JsonUtils.getInt(act, "max-jr-age");
                int srMaxAge = JsonUtils.getInt(act, "min-sr-age");

                // The age bands start just above the previous maximum. For example, infant max 1,
                // child max 11 and junior max 17 give the bands 0–1, 2–11 and 12–17.
                AgeRange ageRangeInf = new AgeRange(0,infMaxAge);
                AgeRange ageRangeChl = new AgeRange(infMaxAge+1,chlMaxAge);
                AgeRange ageRangeJr = new AgeRange(chlMaxAge+1,jrMaxAge);
                Excursion.GlobalInfo globalInfo = new Excursion.GlobalInfo(ageRangeInf,ageRangeChl,ageRangeJr,null,null);

                //Create excursion
                Excursion excursion = new Excursion(description,prices,startDate,endDate,longDescription,
                        category,null,velbeliaInfo ,graphicContext,noMinuteDuty,
                        false,code, globalInfo,velbeliaInfos,itineraryPort);

                //Carico le excursioni con i propri porti
                if (excursion.getCategory()!=null && excursion.getCategory().getId().equals("PCK")){
                    // Excursions whose category id is "PCK" become itinerary-level packages
                    // instead of entries in this port's excursion list. This step needs a non-null
                    // itinerary.
                    itineraryValretia.addPackage(new ItineraryValretia.ExcursionsPackageValretia(excursion));
                }else {
                    velbeliaExcursions.add(excursion);
                }
            }
            // Non-package excursions for a port not found in the itinerary are not attached. The
            // cast requires found ports to be ItineraryPortValretia.
            if (itineraryPort!=null) {
                ((ItineraryValretia.ItineraryPortValretia) itineraryPort).setVelbeliaExcursions(velbeliaExcursions);
            }
        }
        // The ship name from the last "Info" entry is stored in the shared configuration, and it
        // is null when there were no entries.
        MscApplication.getConfiguration().getStrategy().getShipInfo().setShipName(shipName);
        if (itineraryValretia!=null) {
            // Navigation info is built only once all ports and excursions are in place, and only
            // when an itinerary exists.
            itineraryValretia.createNavigationInfo(shipName);
        }
        return itineraryValretia;
    }
}
