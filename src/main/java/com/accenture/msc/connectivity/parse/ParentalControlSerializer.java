/*
 * Supplies the two request parts that BaseWizardSerializer needs for setting a parental PIN. They
 * are a fixed set-parental-pin endpoint and a JSON body holding only the pin, and both methods
 * ignore the arguments array.
 */
package com.accenture.msc.connectivity.parse;

import com.accenture.base.connectivity.parse.BaseWizardSerializer;
import com.accenture.msc.model.ParentalControl.ParentalControl;
import com.google.gson.JsonObject;

public class ParentalControlSerializer extends BaseWizardSerializer<ParentalControl> {

    @Override
    protected String getEndpoint(ParentalControl parentalControl, Object[] arguments) {
        return "set-parental-pin";
    }

    @Override
    protected JsonObject buildBody(ParentalControl parentalControl, Object[] arguments) {
        JsonObject object = new JsonObject();
        object.addProperty("pin", parentalControl.getPin());
        return object;
    }
}
