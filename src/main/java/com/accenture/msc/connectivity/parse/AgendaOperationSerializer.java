/*
 * Serializes a personal-agenda change. ADD and REMOVE pick the matching endpoint, any other option
 * yields an empty endpoint, and the body always carries the item id as "dailyItemId".
 */
package com.accenture.msc.connectivity.parse;

import com.accenture.base.connectivity.parse.BaseWizardSerializer;
import com.accenture.msc.model.dailyProgram.DailyAgendaOperation;
import com.google.gson.JsonObject;

public class AgendaOperationSerializer extends BaseWizardSerializer<DailyAgendaOperation> {

    @Override
    protected String getEndpoint(DailyAgendaOperation object, Object[] arguments) {

        switch (object.getOptions()) {
            case REMOVE:
                return "remove-from-personal-agenda";
            case ADD:
                return "add-to-personal-agenda";
            default:
                return "";
        }
    }

    @Override
    protected JsonObject buildBody(DailyAgendaOperation object, Object[] arguments) {

        final JsonObject m = new JsonObject();
        // getAgendaId() supplies the value sent as dailyItemId.
        m.addProperty("dailyItemId",  object.getAgendaId());

        return m;
    }
}
