/*
 * Turns a UserPositionSharing into a wizard request, picking both the endpoint name and the JSON
 * body from the same operation value, so the two switches must stay in step. Changing the current
 * user's own sharing sends only the tracking flag, while changing a contact's sharing also sends
 * that contact's id.
 */
package com.accenture.msc.connectivity.parse;

import com.accenture.base.connectivity.parse.BaseWizardSerializer;
import com.accenture.msc.model.kidsAndFamily.UserPositionSharing;
import com.google.gson.JsonObject;

public class UserPosSharingSerializer extends BaseWizardSerializer<UserPositionSharing> {
    @Override
    protected String getEndpoint(UserPositionSharing userPositionSharing, Object[] o) {
        String functionName = "";
        // Switching on an enum throws NullPointerException if the operation is null, and an
        // operation not listed here leaves functionName at its initial value.
        switch (userPositionSharing.getOperation()){
            case CHANGECURRENTUSER:
                functionName = "sharing-my-position";
                break;
            case CHANGECONTACT:
                functionName = "set-position-sharing";
                break;
        }
        return functionName;
    }

    @Override
    protected JsonObject buildBody(UserPositionSharing userPositionSharing, Object[] o) {
        JsonObject obj = new JsonObject();
        // An operation not listed here returns the object with no properties.
        switch (userPositionSharing.getOperation()){
            case CHANGECURRENTUSER:
                obj.addProperty("isTrackingActive",userPositionSharing.isSharingEnable());
                break;
            case CHANGECONTACT:
                obj.addProperty("internetId", userPositionSharing.getId());
                obj.addProperty("positionSharing",userPositionSharing.isSharingEnable());
                break;
        }
        return obj;
    }
}
