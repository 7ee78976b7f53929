/*
 * Extends the booking wrapper with on-board state: whether billing data exists and its summary,
 * parental control, whether web check-in is open, and widget flags. Everything from the booking,
 * including getAddOnList and getExperience, is inherited unchanged. The added fields are plain
 * properties with no derived logic.
 */
package com.accenture.msc.model.personalinfo;

import com.accenture.msc.model.ParentalControl.ParentalControl;
import com.accenture.msc.model.personalinfo.billing.BillingCompact;

/**
 * The on-board profile of the logged guest ("client recognition"), completed with the billing
 * summary, the drinks packages and the add-ons bought on board.
 */
public class ClientRecognitionOnBoard extends BookingInfoWrapper {

    /**
     * The three flags start false, so a profile that was never filled reports no billing data, no
     * parental control and web check-in closed.
     */
    private boolean hasBillingInfo;
    private boolean useParentalControl;
    private boolean webCheckinOpen;
    private ParentalControl parentalControl;
    private ClientRecognitionWidgetsFlag widgets;
    private BillingCompact billingCompact;

    /**
     * Named by the JavaBeans rule for a boolean field called hasBillingInfo; it is set on its own
     * and is not tied to billingCompact being present.
     */
    public boolean isHasBillingInfo() {
        return hasBillingInfo;
    }

    public void setHasBillingInfo(boolean hasBillingInfo) {
        this.hasBillingInfo = hasBillingInfo;
    }

    public boolean isUseParentalControl() {
        return useParentalControl;
    }

    public void setUseParentalControl(boolean useParentalControl) {
        this.useParentalControl = useParentalControl;
    }

    public boolean isWebCheckinOpen() {
        return webCheckinOpen;
    }

    public void setWebCheckinOpen(boolean webCheckinOpen) {
        this.webCheckinOpen = webCheckinOpen;
    }

    public ParentalControl getParentalControl() {
        return parentalControl;
    }

    public void setParentalControl(ParentalControl parentalControl) {
        this.parentalControl = parentalControl;
    }

    public ClientRecognitionWidgetsFlag getWidgets() {
        return widgets;
    }

    public void setWidgets(ClientRecognitionWidgetsFlag widgets) {
        this.widgets = widgets;
    }

    public BillingCompact getBillingCompact() {
        return billingCompact;
    }

    public void setBillingCompact(BillingCompact billingCompact) {
        this.billingCompact = billingCompact;
    }
}
