/*
 * Immutable request pairing a Base64-encoded photo with the passenger id it belongs to, both fixed
 * when the request is built.
 */
package com.accenture.msc.model.checkin;

public class SendCMSPhotoRequest {

    private final String base64Photo;
    private final String passengerId;

    public SendCMSPhotoRequest(String base64Photo, String passengerId) {
        this.base64Photo = base64Photo;
        this.passengerId = passengerId;
    }

    public String getBase64Photo() {
        return base64Photo;
    }

    public String getPassengerId() {
        return passengerId;
    }

}
