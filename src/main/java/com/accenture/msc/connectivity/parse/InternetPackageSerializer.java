/*
 * Builds the buy-plan request for an internet package: the endpoint is fixed, and the body holds
 * the chosen package's id as planId and its pin as pinCode.
 */
package com.accenture.msc.connectivity.parse;

import com.accenture.base.connectivity.parse.BaseWizardSerializer;
import com.accenture.msc.model.InternetPackage.InternetPackageBook;
import com.google.gson.JsonObject;

public class InternetPackageSerializer extends BaseWizardSerializer<InternetPackageBook> {

    @Override
    protected String getEndpoint(InternetPackageBook source, Object[] args) {
        return "buy-plan";
    }

    @Override
    protected JsonObject buildBody(InternetPackageBook source, Object[] args) {
        JsonObject object = new JsonObject();
        object.addProperty("planId", source.getInternetPackage().getId());
        object.addProperty("pinCode", source.getInternetPackage().getPin());
        return object;
    }

}
