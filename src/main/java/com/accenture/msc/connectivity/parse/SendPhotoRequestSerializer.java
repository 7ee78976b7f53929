/*
 * Serializes a photo upload for the "save-picture" endpoint. The body carries the passenger id,
 * the base64 photo string under "picture" and a fixed "scope" of "Android_guest", and the extra
 * Object[] arguments are not read.
 */
package com.accenture.msc.connectivity.parse;

import com.accenture.base.connectivity.parse.BaseWizardSerializer;
import com.accenture.msc.model.checkin.SendCMSPhotoRequest;
import com.google.gson.JsonObject;

public class SendPhotoRequestSerializer extends BaseWizardSerializer<SendCMSPhotoRequest> {

    @Override
    protected String getEndpoint(SendCMSPhotoRequest Ingredient, Object[] objects) {
        return "save-picture";
    }

    @Override
    protected JsonObject buildBody(SendCMSPhotoRequest sendPhotoRequest, Object[] objects) {
        JsonObject params = new JsonObject();
        params.addProperty("passengerId", sendPhotoRequest.getPassengerId());
        String base64Photo = sendPhotoRequest.getBase64Photo();
        params.addProperty("picture", base64Photo);
        params.addProperty("scope", "Android_guest");
        return params;
    }

}
