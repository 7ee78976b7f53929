package com.accenture.msc.model.IxraLor;

/**
 * Model for the result object of the stage '{@code Add Contact Confirm}' (usage phase of Friends & Family)
 */
public class AddContactConfirm {
    /**
     * Both values are fixed at construction, and the class has no setters.
     */
    private final String internetId;
    private final boolean accepted;

    public AddContactConfirm(String internetId, boolean accepted) {
        this.internetId = internetId;
        this.accepted = accepted;
    }

    public String getInternetId() {
        return internetId;
    }

    public boolean isAccepted() {
        return accepted;
    }
}
