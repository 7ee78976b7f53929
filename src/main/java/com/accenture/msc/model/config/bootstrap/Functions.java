/*
 * Holds a fixed set of feature switches: each flag is set once in the constructor and read back
 * through its getter, and there are no setters. The only derived value is the kids status, which
 * is mapped from the aldaTro string. Two small enums for brochure and kids status are nested here.
 * The no-argument constructor delegates to the full one with a fixed default set.
 */
package com.accenture.msc.model.config.bootstrap;

public class Functions {

    public static final String NONE              = "None";
    /**
     * Compared with equals, so case matters, against aldaTro in the constructor; an exact match
     * selects FFLENABLED.
     */
    public static final String FRIENDS_AND_FAMILTY_LOCATOR = "FriendAndFamily";
    /**
     * Compared with equals against aldaTro; an exact match selects KIDS_ENABLED.
     */
    public static final String KIDS_LOCATOR      = "Kids";

    /**
     * All flags are final, so an instance never changes after construction; a different feature
     * set means building a new instance.
     */
    private final boolean spaEnabled, valraliaEnabled, theaterEnabled, restaurantsEnabled, velbeliaEnabled,
            qrCodeEnabled, chatEnable, notificationEnable, internetPackageEnabled, shipRealtimePositionEnabled,
            barcodeReaderEnabled, isWayFindingEnabled, canAddExtraPassengerInExcursion, autoLoginEnabled,
            digitalSafetyDrillEnabled, welcomeMeetingCard;
    private final BrochureStatus brochure;
    private final KidsStatus kidsStatus;

    /**
     * Arguments are positional and mostly boolean, so two swapped flags still compile. aldaTro is
     * not stored; it is only turned into kidsStatus. brochure is stored as given, null included.
     */
    public Functions(boolean spaEnabled, boolean valraliaEnabled, boolean theaterEnabled, boolean restaurantsEnabled,
                     boolean velbeliaEnabled, boolean qrCodeEnabled, boolean chatEnable,
                     boolean notificationEnable, String aldaTro, boolean internetPackageEnabled,
                     BrochureStatus brochure, boolean shipRealtimePositionEnabled, boolean barcodeReaderEnabled,
                     boolean isWayFindingEnabled, boolean canAddExtraPassengerInExcursion, boolean autoLoginEnabled,
                     boolean digitalSafetyDrillEnabled, boolean welcomeMeetingCard) {
        this.spaEnabled = spaEnabled;
        this.valraliaEnabled = valraliaEnabled;
        this.theaterEnabled = theaterEnabled;
        this.restaurantsEnabled = restaurantsEnabled;
        this.velbeliaEnabled = velbeliaEnabled;
        this.qrCodeEnabled = qrCodeEnabled;
        this.chatEnable = chatEnable;
        this.notificationEnable = notificationEnable;

        // The null check runs first, so equals is never called on null. Null, or any string other
        // than the two constants, yields NOT_ENABLED. For example, "Kids" gives KIDS_ENABLED, but
        // "kids" gives NOT_ENABLED because equals is case-sensitive.
        kidsStatus = (aldaTro != null) ? (aldaTro.equals(FRIENDS_AND_FAMILTY_LOCATOR) ? KidsStatus.FFLENABLED :
                aldaTro.equals(KIDS_LOCATOR) ? KidsStatus.KIDS_ENABLED : KidsStatus.NOT_ENABLED) : KidsStatus.NOT_ENABLED;

        this.internetPackageEnabled = internetPackageEnabled;
        this.brochure = brochure;
        this.shipRealtimePositionEnabled = shipRealtimePositionEnabled;
        this.barcodeReaderEnabled = barcodeReaderEnabled;
        this.isWayFindingEnabled = isWayFindingEnabled;
        this.canAddExtraPassengerInExcursion = canAddExtraPassengerInExcursion;
        this.autoLoginEnabled = autoLoginEnabled;
        this.digitalSafetyDrillEnabled = digitalSafetyDrillEnabled;
        this.welcomeMeetingCard = welcomeMeetingCard;
    }

    /**
     * Defaults: spa, valralia, theater, restaurants, velbelia, wayfinding, extra excursion passenger,
     * auto-login and welcome meeting card are on. QR code, chat, notifications, internet package,
     * realtime position, barcode reader and safety drill are off. Kids is NOT_ENABLED and brochure
     * is NONE.
     */
    public Functions(){
        // Passes null as aldaTro, which the mapping in the full constructor turns into
        // NOT_ENABLED.
        this(true, true, true, true, true,false, false, false, null, false, BrochureStatus.NONE,
                false, false, true, true, true, false, true);
    }

    public boolean canAddExtraPassengerInExcursion() {
        return canAddExtraPassengerInExcursion;
    }

    /**
     * Returns null if the full constructor was given null; the no-argument constructor sets NONE.
     */
    public BrochureStatus getBrochure() {
        return brochure;
    }

    public KidsStatus getKidsStatus() {
        return kidsStatus;
    }

    public boolean isAutoLoginEnabled() {
        return autoLoginEnabled;
    }

    public boolean isBarcodeReaderEnabled() {
        return barcodeReaderEnabled;
    }

    public boolean isChatEnabled() {
        return chatEnable;
    }

    public boolean isValraliaEnabled() {
        return valraliaEnabled;
    }

    public boolean isDigitalSafetyDrillEnabled() {
        return digitalSafetyDrillEnabled;
    }

    public boolean isInternetPackageEnabled() {
        return internetPackageEnabled;
    }

    public boolean isNotificationEnabled() {
        return notificationEnable;
    }

    public boolean isQrCodeEnabled() {
        return qrCodeEnabled;
    }

    public boolean isRestaurantsEnabled() {
        return restaurantsEnabled;
    }

    public boolean isShipRealtimePositionEnabled() {
        return shipRealtimePositionEnabled;
    }

    public boolean isVelbeliaEnabled() {
        return velbeliaEnabled;
    }

    public boolean isSpaEnabled() {
        return spaEnabled;
    }

    public boolean isTheaterEnabled() {
        return theaterEnabled;
    }

    public boolean isWayFindingEnabled() {
        return isWayFindingEnabled;
    }

    public boolean isWelcomeMeetingCardEnabled() {
        return welcomeMeetingCard;
    }

    /**
     * NONE is the value the no-argument constructor uses.
     */
    public enum BrochureStatus {
        NONE,
        ISLAND,
        SHIP
    }
    /**
     * Derived only from the aldaTro string in the constructor and never set directly.
     */
    public enum KidsStatus {
        NOT_ENABLED,
        KIDS_ENABLED,
        FFLENABLED
    }
}
