/*
 * Immutable payload that pairs a user's QR code string with one of four stage states, both set
 * once in the constructor and only read afterwards.
 */
package com.accenture.msc.model.IxraLor;

/**
 * Model for the payload of the Add Contact stage
 */
public class AddContactRequest {

    public enum State {REQUEST, POLLING, GETCONTACT, CANCEL}


    private final String userQrCode;
    private final State state;

    /**
     * Neither argument is checked, so a null passes straight through to its getter.
     */
    public AddContactRequest(String userQrCode, State state) {

        this.userQrCode   = userQrCode;
        this.state        = state;
    }

    public State getState() {
        return state;
    }

    public String getUserQrCode() {
        return userQrCode;
    }
}
