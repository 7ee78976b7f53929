/*
 * Collects four optional strings that reportAction turns into the metaData object of an action
 * event.
 */
package com.dorderia;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Details sent with an action reported through Dorderia.reportAction.
 */
public class DorderiaActionMetaData {
    private String actionType;
    private String actionDetails;
    private String actionLength;
    private String actionMetric;

    public void setActionType(String actionType) {
        this.actionType = actionType;
    }

    public void setActionDetails(String actionDetails) {
        this.actionDetails = actionDetails;
    }

    public void setActionLength(String actionLength) {
        this.actionLength = actionLength;
    }

    public void setActionMetric(String actionMetric) {
        this.actionMetric = actionMetric;
    }

    /**
     * putOpt skips null values, so any field never set is left out of the JSON rather than sent as
     * null.
     */
    JSONObject toJson() throws JSONException {
        JSONObject json = new JSONObject();
        json.putOpt("actionType", actionType);
        json.putOpt("actionDetails", actionDetails);
        json.putOpt("actionLength", actionLength);
        json.putOpt("actionMetric", actionMetric);
        return json;
    }
}
