/*
 * Holds six independent boolean flags, each read and written only through its own getter and
 * setter, with no logic between them.
 */
package com.accenture.msc.model.personalinfo;

public class ClientRecognitionWidgetsFlag {

    /**
     * Each flag starts as false, the Java default for boolean fields, until its setter is called.
     */
    private boolean showAboutMe;
    private boolean showCheckIn;
    private boolean showMSCVoyagerClub;
    private boolean showMyCruise;
    private boolean showPaymentBilling;
    private boolean showPersonalQrCode;


    public boolean isShowAboutMe() {
        return showAboutMe;
    }

    public boolean isShowCheckIn() {
        return showCheckIn;
    }

    public boolean isShowMSCVoyagerClub() {
        return showMSCVoyagerClub;
    }

    public boolean isShowMyCruise() {
        return showMyCruise;
    }

    public boolean isShowPaymentBilling() {
        return showPaymentBilling;
    }

    public boolean isShowPersonalQrCode() {
        return showPersonalQrCode;
    }

    /**
     * Setters store the value as given and do not touch any other flag.
     */
    public void setShowAboutMe(boolean showAboutMe) {
        this.showAboutMe = showAboutMe;
    }

    public void setShowCheckIn(boolean showCheckIn) {
        this.showCheckIn = showCheckIn;
    }

    public void setShowMSCVoyagerClub(boolean showMSCVoyagerClub) {
        this.showMSCVoyagerClub = showMSCVoyagerClub;
    }

    public void setShowMyCruise(boolean showMyCruise) {
        this.showMyCruise = showMyCruise;
    }

    public void setShowPaymentBilling(boolean showPaymentBilling) {
        this.showPaymentBilling = showPaymentBilling;
    }

    public void setShowPersonalQrCode(boolean showPersonalQrCode) {
        this.showPersonalQrCode = showPersonalQrCode;
    }
}
