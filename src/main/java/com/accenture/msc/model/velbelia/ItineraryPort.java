package com.accenture.msc.model.velbelia;

import android.text.Spanned;
import android.text.TextUtils;
import android.widget.TextView;

import com.accenture.base.util.JsonUtils;
import com.accenture.msc.MscApplication;
import com.accenture.msc.model.Aggregation;
import com.accenture.msc.model.GraphicContext;
import com.accenture.msc.model.Pdf;
import com.accenture.msc.model.location.Location;
import com.accenture.msc.model.weather.WeatherInfo;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;

import app.navigation.DateUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ItineraryPort implements Aggregation.Element {

    protected String name;
    protected String country;
    protected Spanned description;
    protected GraphicContext imageUrl;

    /**
     * Explicit day of the stop, set only through setDate or setAllDate; when it is null, getDate
     * falls back to the arrival date and then to the departure date.
     */
    protected Date date;
    protected Date arrivalDate;
    protected Date departureDate;
    protected Date onBoardDate;
    /**
     * -1 means the cruise day is unknown: every shorter constructor passes -1, and
     * parsePortComplete uses -1 when "cruiseDay" is missing.
     */
    protected int numberDay;

    /**
     * A non-null value is what makes this stop a sea day, and it holds that day's reference date.
     */
    protected Date seaDay;

    protected String code;
    protected String terminalName;
    protected boolean isCurrentDay;
    protected boolean hasThingsToSee;
    protected boolean hasWhereToEat;
    protected boolean hasWhatToEat;
    protected boolean hasExcursion;



    /**
     * Starts false and changes only through setComulativePort; parsing never sets it.
     */
    protected boolean comulativePort = false;
    protected String localCurrency;

    protected String timeToCenter;
    protected String localTimeZone;


    protected Spanned howToReachTrain;
    protected Spanned howToReachPlane;
    protected Spanned howToReachCar;

    /**
     * Each element goes through the light parsePort, and ports whose code is null or empty are
     * dropped. An empty array, or one in which no element has a code, gives an empty Itinerary.
     */
    static public Itinerary parseItineraryPortList(JsonArray array) {
        Itinerary itineraryPortValretiaAggregation = new Itinerary();

        for (JsonElement e : array) {
            ItineraryPort port = parsePort(e);
            if (!TextUtils.isEmpty(port.getCode())) {
                itineraryPortValretiaAggregation.add(port);
            }
        }
        return itineraryPortValretiaAggregation;
    }

    /**
     * The port built here has an empty GraphicContext, no dates, numberDay -1 and a null seaDay,
     * so it is never a sea day.
     */
    static public ItineraryPort parsePort(JsonElement portJson) {
        String country, name, code;
        country = JsonUtils.getStringIfPrimitive(portJson, "country");
        name = JsonUtils.getStringIfPrimitive(portJson, "name");
        Spanned description = JsonUtils.getHtml(portJson, "description");

        // The value of "code" is read first and passed as the default, which getStringOrDefault
        // uses in place of "portCode".
        code = JsonUtils.getStringOrDefault(portJson, "portCode",
            JsonUtils.getStringIfPrimitive(portJson, "code"));

        return new ItineraryPort(name, country, description, code);
    }

    /**
     * Full parse of one port. simpleDateFormat1 reads "date" and the three time fields. Each time
     * is then rebuilt as the reference day (simpleDateFormatDayStandard) joined directly to the
     * time of day (simpleDateFormatHour), and parsed back with simpleDateFormat1. The joined text
     * must therefore match simpleDateFormat1's pattern, or the time becomes whatever parseDate
     * returns for unparseable input. isNotValretia chooses a plain ItineraryPort over
     * ItineraryValretia.ItineraryPortValretia.
     */
    static public ItineraryPort parsePortComplete (
        SimpleDateFormat simpleDateFormat1,
        JsonElement portJson,
        SimpleDateFormat simpleDateFormatDayStandard,
        SimpleDateFormat simpleDateFormatHour,
        boolean hasThingsToSee,
        boolean hasWhereToEat,
        boolean hasWhatToEat,
        boolean hasExcursion,
        boolean isNotValretia) {
        // Reference day of the stop. When it does not parse to a date, all three times stay null
        // and setDate is never called below, so getDate can only return null.
        Date referenceDate = DateUtils.parseDate(JsonUtils.getStringIfPrimitive(portJson, "date"),
            simpleDateFormat1);
        // On a sea day terminalName, departure, boarding and arrival are all forced to null, and
        // the reference date is stored as seaDay instead.
        boolean isSeaDay = JsonUtils.getBoolean(portJson, "seaday");
        String country, name, terminalName, localCurrency, localTimeZone;

        country = JsonUtils.getStringIfPrimitive(portJson, "countryDescription");

        terminalName = !isSeaDay
            ? JsonUtils.getStringIfPrimitive(portJson, "terminalName")
            : null;

        String code = JsonUtils.getStringOrDefault(portJson, "portCode",
            JsonUtils.getStringIfPrimitive(portJson, "code"));

        Date arrivalDate = null;
        Date departureDate = null;
        Date aboardTime = null;
        // For each time field the steps are: parse the full text with simpleDateFormat1, keep only
        // its time of day through simpleDateFormatHour, put the reference day in front, and parse
        // again. A time whose own date part differs from "date" therefore ends up on the reference
        // day.
        if (referenceDate != null) {
            // Each time is combined with the day of the reference date
            String portTime = JsonUtils.getStringIfPrimitive(portJson, "departureTime");
            departureDate = DateUtils.parseDate(portTime, simpleDateFormat1);
            // The else branch covers two cases, a sea day or a departure text that did not parse,
            // and both leave departureDate null.
            if (departureDate != null && !isSeaDay) {
                String departureDay = simpleDateFormatDayStandard.format(referenceDate)
                    + simpleDateFormatHour.format(departureDate);
                departureDate = DateUtils.parseDate(departureDay, simpleDateFormat1);
            } else {
                departureDate = null;
            }
            portTime = JsonUtils.getStringIfPrimitive(portJson, "aboardTime");
            aboardTime = DateUtils.parseDate(portTime, simpleDateFormat1);
            if (aboardTime != null && !isSeaDay) {
                String onboardDate = simpleDateFormatDayStandard.format(referenceDate)
                    + simpleDateFormatHour.format(aboardTime);
                aboardTime = DateUtils.parseDate(onboardDate, simpleDateFormat1);
            } else {
                aboardTime = null;
            }
            portTime = JsonUtils.getStringIfPrimitive(portJson, "arrivalTime");
            arrivalDate = DateUtils.parseDate(portTime, simpleDateFormat1);
            // This nested form gives the same result as the two blocks above: arrival is null on a
            // sea day or when its text did not parse.
            if (arrivalDate != null) {
                if (isSeaDay) {
                    arrivalDate = null;
                } else {
                    String arrivalTime = simpleDateFormatDayStandard.format(referenceDate)
                        + simpleDateFormatHour.format(arrivalDate);
                    arrivalDate = DateUtils.parseDate(arrivalTime, simpleDateFormat1);
                }
            }
        }

        name = JsonUtils.getStringIfPrimitive(portJson, "name");
        Spanned description = JsonUtils.getHtml(portJson, "description");
        boolean isCurrentDay = JsonUtils.getBoolean(portJson, "isCurrentDay");
        GraphicContext portImage = GraphicContext.parseTotal(portJson);


        int numberDay = JsonUtils.getIntOrDefault(portJson, "cruiseDay", -1);
        // For a sea day the constructor also copies this value into arrivalDate, because
        // arrivalDate passed here is null and isSeaDay() is then true.
        Date seaDay = isSeaDay ? referenceDate : null;

        Spanned howToReachTrain, howToReachPlane, howToReachCar;
        // The constructor takes these as car, plane, train, which is a different order from how
        // they are read here, so any new call must follow the parameter order.
        howToReachTrain = JsonUtils.getHtml(portJson, "howToReachThePortByTrain");
        howToReachCar = JsonUtils.getHtml(portJson, "howToReachThePortByCar");
        howToReachPlane = JsonUtils.getHtml(portJson, "howToReachThePortByPlane");
        localCurrency = JsonUtils.getStringIfPrimitive(portJson, "localCurrency");
        String timeToReachTheCityCenter = JsonUtils.getStringIfPrimitive(portJson, "timeToReachTheCityCenter");

        localTimeZone = JsonUtils.getStringIfPrimitive(portJson, "localTimeZone");

        // Every PDF entry is parsed, but only the first one is kept on the port, at the step
        // further down.
        List<Pdf> pdfList = new ArrayList<>();
        for (JsonElement el : JsonUtils.getArray(portJson, "pdf")) {
            pdfList.add(Pdf.parse(el));
        }
        String copyrights= JsonUtils.getStringIfPrimitive(portJson, "copyrights");


        ItineraryPort itineraryPort;
        // Both branches pass the same 22 arguments; only the runtime type of the result changes.
        if (isNotValretia) {
            itineraryPort = new ItineraryPort(name, portImage, code, description,
                country, arrivalDate, departureDate, aboardTime, numberDay, seaDay, terminalName,
                isCurrentDay, howToReachCar, howToReachPlane, howToReachTrain,
                localCurrency, timeToReachTheCityCenter, localTimeZone,
                hasThingsToSee, hasWhereToEat, hasWhatToEat, hasExcursion);
        } else {
            itineraryPort = new ItineraryValretia.ItineraryPortValretia(name, portImage, code, description,
                country, arrivalDate, departureDate, aboardTime, numberDay, seaDay, terminalName,
                isCurrentDay, howToReachCar, howToReachPlane, howToReachTrain,
                localCurrency, timeToReachTheCityCenter, localTimeZone,
                hasThingsToSee, hasWhereToEat, hasWhatToEat, hasExcursion);
        }
        // Setting date here makes getDate return the reference day, not the arrival/departure
        // fallback; for a sea day this is the same value that seaDay holds.
        if (referenceDate != null) {
            itineraryPort.setDate(referenceDate);
        }
        if (!pdfList.isEmpty()) {
            itineraryPort.setPdf(pdfList.get(0));
        }
        if (copyrights!=null)
            itineraryPort.setCopyrights(copyrights);
        return itineraryPort;
    }



    /**
     * Name-only port: image, code, country and all dates are null, numberDay is -1, and it is not
     * a sea day.
     */
    public ItineraryPort(String name) {
        this(name, null, null, null, null,
            null, null, null, -1, null, null, false);
    }

    /**
     * Since seaDay is null, the date given here becomes arrivalDate, while departureDate and
     * onBoardDate are stored as given.
     */
    public ItineraryPort(String name, String country, String code,
                         Date date, Date departureDate, Date onBoardDate) {
        this(name, new GraphicContext(), code, null, country,
            date, departureDate, onBoardDate, -1, null, null, false);
    }

    /**
     * Used by parsePort. It has no dates and gets a fresh, empty GraphicContext.
     */
    public ItineraryPort(String name, String country, Spanned description, String code) {
        this(name, new GraphicContext(), code, description, country,
            null, null, null, -1, null, null, false);
    }

    public ItineraryPort(String name, String country, String code) {
        this(name, country, null, code);
    }

    public ItineraryPort(String name, GraphicContext imageUrl, String code) {
        this(name, imageUrl, code, null, null,
            null, null, null, -1, null, null, false);
    }

    /**
     * Travel directions, currency, time to center and time zone stay null, and the four has-flags
     * keep their default value, false.
     */
    public ItineraryPort(String name, GraphicContext imageUrl, String code, Spanned description, String country,
                         Date date, Date departureDate, Date onBoardDate, int numberDay, Date seaDay, String terminalName,
                         boolean isCurrentDay) {
        this(name, imageUrl, code, description, country, date, departureDate, onBoardDate, numberDay, seaDay, terminalName, isCurrentDay,
            null, null, null, null, null, null);
    }

    public ItineraryPort(String name, GraphicContext imageUrl, String code, Spanned description, String country,
                         Date date, Date departureDate, Date onBoardDate, int numberDay, Date seaDay, String terminalName,
                         boolean isCurrentDay, Spanned howToReachCar, Spanned howToReachPlane, Spanned howToReachTrain,
                         String localCurrency, String timeToCenter, String localTimeZone) {
        this.name = name;
        this.imageUrl = imageUrl;
        this.code = code;
        this.description = description;
        this.country = country;
        this.numberDay = numberDay;
        this.seaDay = seaDay;
        // seaDay must be assigned before this line, because isSeaDay() reads the field. If the
        // order were swapped, a sea day would take the null date argument instead of its own day.
        this.arrivalDate = isSeaDay() ? seaDay : date;
        this.departureDate = departureDate;
        this.onBoardDate = onBoardDate;
        this.terminalName = terminalName;
        this.isCurrentDay = isCurrentDay;
        this.howToReachTrain = howToReachTrain;
        this.howToReachCar = howToReachCar;
        this.howToReachPlane = howToReachPlane;
        this.localCurrency = localCurrency;
        this.timeToCenter = timeToCenter;
        this.localTimeZone = localTimeZone;
    }

    /**
     * Repeats the body of the 18-argument constructor instead of chaining to it and then adds the
     * four flags, so a change to one of the shared assignments has to be made in both.
     */
    public ItineraryPort(
        String name,
        GraphicContext imageUrl,
        String code,
        Spanned description,
        String country,
        Date date,
        Date departureDate,
        Date onBoardDate,
        int numberDay,
        Date seaDay,
        String terminalName,
        boolean isCurrentDay,
        Spanned howToReachCar,
        Spanned howToReachPlane,
        Spanned howToReachTrain,
        String localCurrency,
        String timeToCenter,
        String localTimeZone,
        boolean hasThingsToSee,
        boolean hasWhereToEat,
        boolean hasWhatToEat,
        boolean hasExcursion) {
        this.name = name;
        this.imageUrl = imageUrl;
        this.code = code;
        this.description = description;
        this.country = country;
        this.numberDay = numberDay;
        this.seaDay = seaDay;
        // Same ordering rule: seaDay is already set when isSeaDay() is read.
        this.arrivalDate = isSeaDay() ? seaDay : date;
        this.departureDate = departureDate;
        this.onBoardDate = onBoardDate;
        this.terminalName = terminalName;
        this.isCurrentDay = isCurrentDay;
        this.howToReachTrain = howToReachTrain;
        this.howToReachCar = howToReachCar;
        this.howToReachPlane = howToReachPlane;
        this.localCurrency = localCurrency;
        this.timeToCenter = timeToCenter;
        this.localTimeZone = localTimeZone;
        this.hasThingsToSee = hasThingsToSee;
        this.hasWhereToEat = hasWhereToEat;
        this.hasWhatToEat = hasWhatToEat;
        this.hasExcursion = hasExcursion;
    }


    /**
     * For name "A" and country "B" the result is "A - B". A sea day, or a null country, gives the
     * name alone, and "" when the name is null.
     */
    public String getCompleteName() {
        if (getCountry() != null && !isSeaDay())
            return getName() + " - " + getCountry();
        return getName();
    }

    public GraphicContext getGraphicContext() {
        return imageUrl;
    }

    public void setImageUrl(GraphicContext context) {
        this.imageUrl = context;
    }

    public String getName() {
        // A null name is read as an empty string, so callers never get null from here.
        return name != null ? name : "";
    }

    public String getCountry() {
        // Sea days report an empty country even when one is stored.
        if (isSeaDay())
            return "";
        return country;
    }

    public String getCode() {
        return code;
    }

    public Spanned getDescription() {
        return description;
    }

    /**
     * Lookup order is explicit date, then arrival, then departure. The result is null only when
     * all three are null.
     */
    public Date getDate() {
        if (date != null)
            return date;

        return arrivalDate != null ? arrivalDate : departureDate;
    }

    public ItineraryPort setDate(Date date) {
        this.date = date;
        return this;
    }

    public String getTerminalName() {
        return terminalName;
    }

    /**
     * This is the only test for a sea day; every other sea-day check in the class goes through it.
     */
    public boolean isSeaDay() {
        return seaDay != null;
    }

    public Date getArrivalDate() {
            return arrivalDate;
    }

    public Date getDepartureDate() {
        return departureDate;
    }

    public Date getOnBoardDate() {
        return onBoardDate;
    }

    public boolean isCurrentDay() {
        return isCurrentDay;
    }

    public Spanned getHowToReachCar() {
        return howToReachCar;
    }

    public Spanned getHowToReachPlane() {
        return howToReachPlane;
    }

    public Spanned getHowToReachTrain() {
        return howToReachTrain;
    }

    public boolean isHasThingsToSee() {
        return hasThingsToSee;
    }

    public boolean isHasWhereToEat() {
        return hasWhereToEat;
    }

    public boolean isHasWhatToEat() {
        return hasWhatToEat;
    }

    /**
     * Also needs velbelia to be enabled in the global bootstrap configuration, which is read on
     * every call.
     */
    public boolean isHasExcursion() {
        return hasExcursion && MscApplication.getConfiguration().getBootstrap().isVelbeliaEnabled();
    }

    public void setComulativePort (boolean isThisPortComulative) {
        comulativePort = isThisPortComulative;
    }

    public boolean isComulativePort() {
        return comulativePort;
    }

    /**
     * Local currency of the port.
     */
    public String getLocalCurrency() {
        return localCurrency;
    }

    public void setLocalCurrency(String value) {
        this.localCurrency = value;
    }

    /**
     * Time to reach the city center.
     */
    public String getTimeToCenter() {
        return timeToCenter;
    }

    public String getLocalTimeZone() {
        return localTimeZone;
    }

    protected WeatherInfo weather;

    public WeatherInfo getWeather() {
        return weather;
    }

    protected String weatherIconCode;

    public void setWeather(WeatherInfo weather) {
        this.weather = weather;
    }

    /**
     * The code from the weather wins when weather is set; otherwise the stored weatherIconCode
     * field is returned.
     */
    public String getWeatherIconCode() {
        if (weather != null)
            return weather.getCode();
        return weatherIconCode;
    }

    /**
     * Without weather this does nothing, and the two views keep their current text.
     */
    public void populateLowTemperature(TextView value, TextView unit) {
        if (weather != null)
            weather.populateMinTemp(value, unit);
    }

    public void populateHighTemperature(TextView value, TextView unit) {
        if (weather != null)
            weather.populateMaxTemp(value, unit);
    }

    public int getNumberDay() {
        return numberDay;
    }


    protected Pdf pdf;

    protected String copyrights;

    public Pdf getPdf() {
        return pdf;
    }

    private void setCopyrights(String c) {
        copyrights = c;
    }

    public String getCopyrights() {
        return copyrights;
    }

    private void setPdf(Pdf pdf) {
        this.pdf = pdf;
    }

    public Location getExcursionCenter() {
        return excursionCenter;
    }

    public void setExcursionCenter(Location excursionCenter) {
        this.excursionCenter = excursionCenter;
    }

    protected Location excursionCenter;

    /**
     * Reads through the other port's getters, so date takes that port's getDate fallback: when its
     * date is null, the value comes from its arrival or departure date.
     */
    public void setAllDate(ItineraryPort itineraryPort) {
        departureDate = itineraryPort.getDepartureDate();
        arrivalDate = itineraryPort.getArrivalDate();
        onBoardDate = itineraryPort.getOnBoardDate();
        date = itineraryPort.getDate();
    }

}
