/*
 * Gives BaseWizardSerializer the endpoint for a ServicePin request, chosen by the pin's status.
 * The JSON body carries the observer id and the PIN code, and the arguments array is not used.
 */
package com.accenture.msc.connectivity.parse;

import com.accenture.base.connectivity.parse.BaseWizardSerializer;
import com.accenture.msc.model.brinovo.CheckPinStatus;
import com.google.gson.JsonObject;

public class PinServiceSerializer extends BaseWizardSerializer<CheckPinStatus.ServicePin>{



    @Override
    protected String getEndpoint(CheckPinStatus.ServicePin servicePin, Object[] arguments) {

        // SET, VALIDATE and DISABLE each have their own endpoint. Any other status falls through
        // to the null return after the switch.
        switch (servicePin.getStatus()) {
            case SET:
                return "set-kids-pin";
            case VALIDATE:
                return "validate-pin";
            case DISABLE:
                return "disable-pin";
            default:
                break;
        }
        return null;

    }

    @Override
    protected JsonObject buildBody(CheckPinStatus.ServicePin servicePin, Object[] arguments) {
        JsonObject object = new JsonObject();
        object.addProperty("observerId", servicePin.getObserverId());
        object.addProperty("pinCode", servicePin.getPinCode());
        return object;
    }
}
