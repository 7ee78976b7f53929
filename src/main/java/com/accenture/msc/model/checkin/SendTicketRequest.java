/*
 * Immutable request holding the email address a ticket is to be sent to.
 */
package com.accenture.msc.model.checkin;

public class SendTicketRequest {

    private final String email;

    public SendTicketRequest(String email) {
        this.email = email;
    }

    public String getEmail() {
        return email;
    }

}
