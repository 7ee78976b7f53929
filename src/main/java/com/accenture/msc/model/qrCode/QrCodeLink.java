/*
 * Turns scanned QR text and stored deep-link strings into QrCodeLink values, and turns those
 * values back into strings. Each value pairs a QrCodeEnum destination with an optional element id
 * and sub id. Scanner results go through parse to parseString, which accepts two kinds of text:
 * http URLs, checked against the app configuration, and text starting with the QRHEADER prefix,
 * which is split on slashes and mapped by QrCodeEnum.parse. deserializeFromString reads the slash
 * form that serializeInString writes, and hands prefixed text to parseString instead. The class is
 * also a Room entity keyed by qrId, with the scan date kept as a UTC-formatted string.
 */
package com.accenture.msc.model.qrCode;

import androidx.annotation.Nullable;
import androidx.room.Entity;
import androidx.room.Ignore;
import androidx.room.PrimaryKey;
import androidx.room.TypeConverters;

import com.accenture.base.util.Logger2;
import com.accenture.msc.MscApplication;
import com.accenture.msc.model.Aggregation;
import com.accenture.msc.model.config.bootstrap.WhiteUrl;

import app.navigation.DateUtils;

import java.io.Serializable;
import java.net.URLDecoder;
import java.util.Date;
import java.util.List;

import barcode.ScanResult;

@Entity
@TypeConverters
public class QrCodeLink implements Aggregation.Element, Serializable {

    /**
     * Compared case-insensitively in deserializeFromString and parseString. parseString then
     * removes exactly this many characters before splitting the rest.
     */
    private static final String QRHEADER = "msc4me://";

    private QrCodeEnum qrCodeEnum;
    private String elementId;
    private String elementSubId;
    private String title;
    private String subTitle;
    /**
     * Set only through setQrId. It is separate from id below, which setQrScannedDate derives from
     * the current time.
     */
    @PrimaryKey
    private long qrId;
    /**
     * Holds the scan date as text in the DateUtils UTC date-time format. setQrScannedDate writes
     * it and getQrScannedDate parses it back with the same format.
     */
    private String scannedDate;
    /**
     * Stays null until setId or setQrScannedDate assigns it.
     */
    private Long id = null;

    /**
     * Set only through setCruiseDay or the chaining setQrCruiseDay; the parsers never fill it.
     */
    private Integer cruiseDay;


    @Ignore
    public QrCodeLink() {
    }

    /**
     * elementId may be null for destinations that need no specific item, as parseString produces
     * for a bare section such as a plain chat link.
     */
    public QrCodeLink(@Nullable String elementId, QrCodeEnum qrCodeEnum) {
        this.elementId = elementId;
        this.qrCodeEnum = qrCodeEnum;
    }

    /**
     * Reads the ENUMNAME/elementId/elementSubId form that serializeInString writes, and returns
     * null for null input. For example, "POI/12/3" gives POI with elementId "12" and sub id "3".
     */
    public static QrCodeLink deserializeFromString(String deeplink) {
        if (deeplink == null) return null;

        // Prefixed text is a raw scan, so it goes through the scanner rules in parseString instead
        // of the enum-name form.
        if (deeplink.toLowerCase().startsWith(QrCodeLink.getQRHEADER().toLowerCase())) {
            return QrCodeLink.parseString(deeplink);
        }

        if (deeplink.contains("EXTERNALLINK/")) {
            String elementId = deeplink.substring("EXTERNALLINK/".length());

            return new QrCodeLink(elementId, QrCodeEnum.valueOf("EXTERNALLINK"));
        }

        // Only the first three slash-separated parts are used and any further parts are ignored.
        // The first part must be an exact constant name, or valueOf throws
        // IllegalArgumentException.
        String[] splitted = deeplink.split("/");
        String firstLevel = splitted[0];
        String secondLevel = splitted.length > 1 ? splitted[1] : null;
        String thirdLevel = splitted.length > 2 ? splitted[2] : null;
        return new QrCodeLink(secondLevel, QrCodeEnum.valueOf(firstLevel)).setElementSubIdR(thirdLevel);
    }

    public static String getQRHEADER() {
        return QRHEADER;
    }

    /**
     * A null scan or null scan text gives null; otherwise the text is handled by parseString.
     */
    public static QrCodeLink parse(ScanResult scanResult) {
        if (scanResult == null) return null;

        String text = scanResult.getText();
        if (text == null) return null;

        return parseString(text);
    }

    /**
     * Returns null for text that is neither an http link nor prefixed, and for http links the
     * configuration does not accept.
     */
    public static QrCodeLink parseString(String text) {
        if (text == null) return null;

        // The startsWith check also matches https links. The whole URL becomes the element id.
        if (text.startsWith("http")) {
            // Without a loaded real bootstrap there is no white list to check, so any http link is
            // accepted as an untitled external link.
            if (MscApplication.getConfiguration().getBootstrapReal() == null) {
                return new QrCodeLink(text, QrCodeEnum.EXTERNALLINK);
            }

            WhiteUrl whiteUrl = MscApplication.getConfiguration().checkWhiteList(text);

            // A white-listed URL takes the white-list entry's name as its title. A URL that is
            // only a recognised app download URL becomes DOWNLOAD_MOBILE_APP_URL. Any other URL is
            // dropped.
            if (whiteUrl != null) {
                return new QrCodeLink(text, QrCodeEnum.EXTERNALLINK).setQrTitle(whiteUrl.getName());
            } else if (MscApplication.getConfiguration().checkMobileAppDownloadUrl(text)) {
                return new QrCodeLink(text, QrCodeEnum.DOWNLOAD_MOBILE_APP_URL);
            } else {
                return null;
            }
        } else if (text.toLowerCase().startsWith(QrCodeLink.getQRHEADER().toLowerCase())) {
            // The prefix is cut by length, so it is also removed when it was typed in a different
            // letter case.
            text = text.substring(QrCodeLink.getQRHEADER().length());

            // For example, prefix plus "fcc/ships" splits into firstLevel "fcc" and secondLevel
            // "ships". QrCodeEnum.parse maps these to FCC_SHIPS, and the resulting link's
            // elementId is "ships".
            String[] splits = text.split("/");
            String firstLevel = splits[0];
            String secondLevel = splits.length > 1 ? splits[1] : null;
            String thirdLevel = splits.length > 2 ? splits[2] : null;

            // Only the second part is URL-decoded; for example "my%20cabin" becomes "my cabin". If
            // decoding throws, the error is logged and the raw text is kept.
            if (secondLevel != null) {
                try {
                    secondLevel = URLDecoder.decode(secondLevel, "UTF-8");
                } catch (Exception ex) {
                    Logger2.errorWithTag("QrCodeLink", "Exception", ex);
                }
            }

            // Both the enum lookup and the element id use the decoded second part, while the third
            // part stays undecoded. A null from the lookup rejects the whole scan.
            QrCodeEnum tmpEnum = QrCodeEnum.parse(firstLevel, secondLevel, thirdLevel);
            if (tmpEnum == null) return null;

            return new QrCodeLink(secondLevel, tmpEnum).setElementSubIdR(thirdLevel);
        }

        return null;
    }

    public Integer getCruiseDay() {
        return cruiseDay;
    }

    @Nullable
    public String getElementId() {
        return elementId;
    }

    public String getElementSubId() {
        return elementSubId;
    }

    public Long getId() {
        return id;
    }

    public QrCodeEnum getQrCodeEnum() {
        return qrCodeEnum;
    }

    public long getQrId() { return qrId; }

    /**
     * Parses scannedDate with the same UTC format that setQrScannedDate uses to write it.
     */
    public Date getQrScannedDate() {
        return DateUtils.parseDate(scannedDate, DateUtils.getDateTimeFormatUtc());
    }

    public String getScannedDate() {
        return scannedDate;
    }

    public String getSubTitle() {
        return subTitle;
    }

    /**
     * Formats the parsed scan date for display with DateUtils.loadDateFormat, so it depends on
     * getQrScannedDate succeeding.
     */
    public String getTime() {
        return DateUtils.loadDateFormat().format(getQrScannedDate());
    }

    public String getTitle() {
        return title;
    }

    /**
     * Writes the enum constant name. Only if elementId is set does it add "/elementId", and only
     * then "/elementSubId", so a sub id without an element id is dropped. For example, CHAT with
     * no id gives "CHAT".
     */
    public String serializeInString() {
        StringBuilder string = new StringBuilder();
        string.append(qrCodeEnum);
        if (elementId != null) {
            string.append("/");
            string.append(elementId);
            if (elementSubId != null) {
                string.append("/").append(elementSubId);
            }
        }
        return string.toString();
    }

    public void setCruiseDay(Integer cruiseDay) {
        this.cruiseDay = cruiseDay;
    }

    public void setElementId(String elementId) {
        this.elementId = elementId;
    }

    public void setElementSubId(String elementSubId) {
        this.elementSubId = elementSubId;
    }

    /**
     * Chaining form of setElementSubId, used by both parsers to attach the third path part.
     */
    public QrCodeLink setElementSubIdR(String elementSubId) {
        this.elementSubId = elementSubId;
        return this;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setQrCodeEnum(QrCodeEnum qrCodeEnum) {
        this.qrCodeEnum = qrCodeEnum;
    }

    public QrCodeLink setQrCruiseDay(Integer cruiseDay) {
        this.cruiseDay = cruiseDay;
        return this;
    }

    public void setQrId(long qrId) {
        this.qrId = qrId;
    }

    /**
     * Besides storing the date, this sets id to the current time, formatted in the same UTC
     * pattern and read as a Long. id is assigned only if that formatted text parses as a number;
     * otherwise Long.valueOf throws NumberFormatException, which is logged, and id keeps its
     * previous value.
     */
    public QrCodeLink setQrScannedDate(Date scannedDate) {
        this.scannedDate = DateUtils.getDateTimeFormatUtc().format(scannedDate);
        try {
            setId(Long.valueOf(DateUtils.getDateTimeFormatUtc().format(new Date())));
        } catch (Exception ex) {
            Logger2.errorWithTag("QrCodeLink", "Error in set id:", ex);
        }
        return this;
    }

    public QrCodeLink setQrSubTitle(String subTitle) {
        this.subTitle = subTitle;
        return this;
    }

    public QrCodeLink setQrTitle(String title) {
        this.title = title;
        return this;
    }

    public void setScannedDate(String scannedDate) {
        this.scannedDate = scannedDate;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Lists only the destination fields; title, dates and ids are left out.
     */
    @Override
    public String toString() {
        return "QrCodeLink{" +
                "elementId='" + elementId + '\'' +
                ", elementSubId='" + elementSubId + '\'' +
                ", qrCodeEnum=" + qrCodeEnum +
                '}';
    }

    /**
     * Destinations a link can open. The constant names are the text written by serializeInString
     * and read back by valueOf in deserializeFromString, so renaming a constant stops older
     * serialized strings from parsing.
     */
    public enum QrCodeEnum {
        POI,
        CRUISEGUIDE,
        FUTURECRUISES,
        FCC_DESTINATIONS,
        FCC_SHIPS,
        KIDSCLUB_VENUE,
        KIDSCLUB_ACTIVITY,
        KIDSCLUB_FAQ,
        KIDSCLUB_LOCATOR,
        FRIENDS_AND_FAMILY_LOCATOR,
        KIDS_FAMILY,
        RESTAURANT,
        INBOX,
        CHAT,
        INTERNET_PACKAGE,
        CRUISEPROCEDURE,
        EMERGENCY_CONTACT,
        VELBELIA,
        SPA,
        THEATRE,
        VALRALIA,
        FOODBEVERAGE,
        GAMBLING,
        OTHERSERVICES,
        FAQ,
        VALDATRO,
        EMERGENCY_PROCEDURE,
        CAPTIVE_PORTAL,
        SETTINGS,
        LANGUAGESETTINGS,
        DAILY_PROGRAM,
        PERSONAL_AGENDA,
        SPECIAL_OFFERS,
        DAILY_PROGRAM_DETAIL,
        SPECIAL_OFFER_DETAIL,
        HIGHLITED,
        PROFILE,
        THINGSTODO,
        CRUISEINFO,
        TRAVELINFO,
        VOYAGERCLUB,
        BILLING,
        PURCHASEDSERVICES,
        PURCHASEDITEMS,
        ITINERARYPORT,
        EXTERNALLINK,
        ADD_CHAT,
        WEATHER,
        QRCODE,
        SHIPMAP,
        ITINERARY,
        FOUNDATION,
        FOUNDATION_PROJECTS,
        FOUNDATION_PROJECT_BYID,
        FOUNDATION_WORK,
        FOUNDATION_STATUTE,
        FOUNDATION_MISSION,
        INTERNED_ID,
        SHIP_BROCHURE,
        DOWNLOAD_MOBILE_APP_URL,

        WCI,
        DIGITAL_DRILLS,
        OUR_ON_BOARD_OFFER,
        OUR_FCC,
        DESTINATION_ITINERARY,

        EMBARKATION_DAY,
        CABIN,
        LUGGAGE,
        WHAT_TO_WEAR,
        TRAVEL_DOCUMENT_VISA,
        ON_BOARD_PAYMENT,
        SERVICE_CHARGE,
        PARKING,
        JOIN_MSC_VOYAGER_CLUB,
        DISCOVERY_MSC_VOYAGER_CLUB,
        BOARDING_PASS,
        TRAVEL_DOCUMENT_PROCEDURE,
        LUGGAGE_PROCEDURE,
        PAYMENT_METHODS_PROCEDURE,
        PERSONAL_SECURITY_PROCEDURE,
        GETTING_ON_BOARD_PROCEDURE;

        /**
         * Maps the scanned first path part to a constant, ignoring letter case. For fcc, kidsclub,
         * settings, profile and mscfoundation, the second part chooses a subsection. An unknown
         * first part gives null, which makes parseString reject the scan.
         */
        private static QrCodeEnum parse(String v, String vSub, String vSubSub) {
            if (v == null) return null;

            switch (v.toLowerCase()) {
                case "chat":
                    return CHAT;
                case "restaurant":
                    return RESTAURANT;
                case "internetpackages":
                    return INTERNET_PACKAGE;
                case "spa":
                    return SPA;
                case "cruiseprocedure":
                    return CRUISEPROCEDURE;
                case "velbelia":
                    return VELBELIA;
                case "theatre":
                    return THEATRE;
                case "valralia":
                    return VALRALIA;
                // Two spellings lead to the same destination.
                case "foodandbeveragecategory":
                case "foodandbeverage":
                    return FOODBEVERAGE;
                case "casino":
                    return GAMBLING;
                case "otherservices":
                    return OTHERSERVICES;
                case "faq":
                    return FAQ;
                case "valdatro":
                    return VALDATRO;
                case "emergencycontact":
                    return EMERGENCY_CONTACT;
                case "emergencyprocedure":
                    return EMERGENCY_PROCEDURE;
                case "friendsandfamilylocator":
                    return FRIENDS_AND_FAMILY_LOCATOR;

                case "port":
                    return ITINERARYPORT;
                // A poi link needs an id, so a bare poi scan is rejected.
                case "poi":
                    if (vSub == null) return null;
                    return POI;

                case "cruiseguide":
                    return CRUISEGUIDE;
                case "fcc":
                    // A missing or unrecognised second part falls back to the section root; for
                    // example, "fcc/unknown" gives FUTURECRUISES.
                    if (vSub == null) return FUTURECRUISES;

                    switch (vSub.toLowerCase()) {
                        case "destinations":
                            return FCC_DESTINATIONS;
                        case "ships":
                            return FCC_SHIPS;
                        case "ouronboardoffer":
                            return OUR_ON_BOARD_OFFER;
                        case "ourfcc":
                            return OUR_FCC;
                    }

                    return FUTURECRUISES;
                case "kidsclub":
                    // Same fallback as fcc: kidsclub alone, or with an unknown second part, gives
                    // KIDS_FAMILY. "familyfriendslocator" reaches the same constant as the
                    // top-level "friendsandfamilylocator".
                    if (vSub == null) return KIDS_FAMILY;

                    switch (vSub.toLowerCase()) {
                        case "venues":
                            return KIDSCLUB_VENUE;
                        case "familyactivities":
                            return KIDSCLUB_ACTIVITY;
                        case "faq":
                            return KIDSCLUB_FAQ;
                        case "familyfriendslocator":
                            return FRIENDS_AND_FAMILY_LOCATOR;
                    }

                    return KIDS_FAMILY;
                case "settings":
                    // equalsIgnoreCase called on the literal also handles a null vSub, which gives
                    // SETTINGS.
                    if ("language".equalsIgnoreCase(vSub))
                        return LANGUAGESETTINGS;
                    else return SETTINGS;
                case "dailyprogram":
                    return DAILY_PROGRAM;
                case "dailyitem":
                    return DAILY_PROGRAM_DETAIL;
                case "personalagenda":
                    return PERSONAL_AGENDA;
                case "specialoffers":
                    return SPECIAL_OFFERS;
                case "specialofferitem":
                    return SPECIAL_OFFER_DETAIL;
                case "highlighted":
                    return HIGHLITED;
                case "profile":
                    // With no second part, or an unrecognised one, the link opens the profile
                    // root.
                    if (vSub != null) {
                        switch (vSub.toLowerCase()) {
                            case "cruiseinfo":
                                return CRUISEINFO;
                            case "travelinfo":
                                return TRAVELINFO;
                            case "voyagerclub":
                                return VOYAGERCLUB;
                            case "billing":
                                return BILLING;
                            case "purchasedservices":
                                return PURCHASEDSERVICES;
                        }
                    }
                    return PROFILE;
                case "thingstodo":
                    return THINGSTODO;

                case "purchaseditems":
                    return PURCHASEDITEMS;

                case "addchat":
                    return ADD_CHAT;

                case "weather":
                    return WEATHER;

                case "qrcode":
                    return QRCODE;

                case "shipmap":
                    return SHIPMAP;

                case "itinerary":
                    return ITINERARY;

                case "mscfoundation":
                    // Missing or unknown foundation subsections fall back to FOUNDATION. "project"
                    // and "projects" lead to different constants.
                    if (vSub == null) return FOUNDATION;

                    switch (vSub.toLowerCase()) {
                        case "howwework":
                            return FOUNDATION_WORK;
                        case "projects":
                            return FOUNDATION_PROJECTS;
                        case "project":
                            return FOUNDATION_PROJECT_BYID;
                        case "statute":
                            return FOUNDATION_STATUTE;
                        case "mission":
                            return FOUNDATION_MISSION;
                    }

                    return FOUNDATION;

                case "internetid":
                    return INTERNED_ID;

                case "shipbrochure":
                    return SHIP_BROCHURE;

                case "webcheckin":
                    return WCI;
                case "destinationanditinerary":
                    return DESTINATION_ITINERARY;
                case "digitalsafetydrill":
                    return DIGITAL_DRILLS;

                case "embarkationday":
                    return EMBARKATION_DAY;
                case "cabin":
                    return CABIN;
                case "luggage":
                    return LUGGAGE;
                case "whattowear":
                    return WHAT_TO_WEAR;
                case "traveldocumentandvisa":
                    return TRAVEL_DOCUMENT_VISA;
                case "onboardpayment":
                    return ON_BOARD_PAYMENT;
                case "servicecharge":
                    return SERVICE_CHARGE;
                case "parking":
                    return PARKING;
                case "joinmscvoyagersclub":
                    return JOIN_MSC_VOYAGER_CLUB;
                case "discoverymscvoyagersclub":
                    return DISCOVERY_MSC_VOYAGER_CLUB;
                case "boardingpass":
                    return BOARDING_PASS;
                case "traveldocumentprocedure":
                    return TRAVEL_DOCUMENT_PROCEDURE;
                case "luggageprocedure":
                    return LUGGAGE_PROCEDURE;
                case "paymentmethodsprocedure":
                    return PAYMENT_METHODS_PROCEDURE;
                case "personalsecurityprocedure":
                    return PERSONAL_SECURITY_PROCEDURE;
                case "gettingonboardprocedure":
                    return GETTING_ON_BOARD_PROCEDURE;
            }

            // Reached only when no case matched the first part.
            return null;
        }
    }

    /**
     * Typed list of links built on Aggregation; the constructor taking a list hands the given
     * elements to it.
     */
    public static class QrCodeLinks extends Aggregation<QrCodeLink> {
        public QrCodeLinks() {
            super();
        }

        public QrCodeLinks(List<QrCodeLink> elements) {
            super(elements);
        }
    }
}
