/*
 * Holds the web check-in settings as immutable values: whether check-in and card payment are on,
 * the day offsets before departure for opening, closing and showing the ticket, and whether a time
 * slot can be picked. Values are set once through a constructor and are only read afterwards.
 */
package com.accenture.msc.model.config.bootstrap;

public class WebCheckIn {

    private final boolean enabled;

    private final boolean creditCardEnabled;

    private final int openWebCheckInDaysBeforeDeparture;
    private final int closeWebCheckInDaysBeforeDeparture;

    private final int showTicketFromDaysBeforeDeparture;

    private final boolean timeSlotSelectionEnabled;

    /**
     * Defaults have every switch off, check-in opening 60 days and closing 1 day before departure,
     * and the ticket shown from 60 days before.
     */
    public WebCheckIn() {
        this(false, false, 60, 1, 60, false);
    }

    /**
     * @param enabled                             indicate if WebCheckIn is enabled or not.
     */
    public WebCheckIn(boolean enabled, boolean creditCardEnabled,
                      int openWebCheckInDaysBeforeDeparture, int closeWebCheckInDaysBeforeDeparture,
                      int showTicketFromDaysBeforeDeparture, boolean timeSlotSelectionEnabled) {
        // Values are stored as given, with no check that any offset is positive or that the
        // opening offset is larger than the closing one.
        this.enabled = enabled;
        this.creditCardEnabled = creditCardEnabled;
        this.openWebCheckInDaysBeforeDeparture = openWebCheckInDaysBeforeDeparture;
        this.closeWebCheckInDaysBeforeDeparture = closeWebCheckInDaysBeforeDeparture;
        this.showTicketFromDaysBeforeDeparture = showTicketFromDaysBeforeDeparture;
        this.timeSlotSelectionEnabled = timeSlotSelectionEnabled;
    }

    public int getCloseWebCheckInDaysBeforeDeparture() {
        return closeWebCheckInDaysBeforeDeparture;
    }

    public int getOpenWebCheckInDaysBeforeDeparture() {
        return openWebCheckInDaysBeforeDeparture;
    }

    public int getShowTicketFromDaysBeforeDeparture() {
        return showTicketFromDaysBeforeDeparture;
    }

    public boolean isCreditCardEnabled() {
        return creditCardEnabled;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public boolean isTimeSlotSelectionEnabled() {
        return timeSlotSelectionEnabled;
    }
}
