package com.accenture.msc.model.ParentalControl;

/**
 * The parental-control PIN of the guest: sent to set it (a null PIN resets it) and read from the
 * on-board profile ("pinCode").
 */
public class ParentalControl {

    private String pin;

    public String getPin() {
        return pin;
    }

    public void setPin(String pin) {
        this.pin = pin;
    }

    /**
     * The server's answer to a PIN change: whether it was applied.
     */
    public static class ParentalControlResponse {
        private final boolean result;

        public ParentalControlResponse(Boolean result) {
            this.result = result != null && result;
        }

        public boolean isResult() {
            return result;
        }
    }
}
