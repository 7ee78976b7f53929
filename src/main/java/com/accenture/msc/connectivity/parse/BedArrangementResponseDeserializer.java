/*
 * Extracts the current bed arrangement text from a remark list response, working inside
 * DtsRemarkListResponseMessage, or the root if that wrapper is absent. When Remarks is present, it
 * picks the description of the SUPPLFAC/ITM item with the highest RemarkID. Otherwise it uses the
 * top-level AdvisoryMessage text.
 */
package com.accenture.msc.connectivity.parse;

import com.accenture.base.connectivity.parse.JsonDeserializerWithArguments;
import com.accenture.base.util.JsonUtils;
import com.accenture.msc.model.checkin.BedArrangementResponse;
import com.google.gson.JsonElement;

public class BedArrangementResponseDeserializer extends JsonDeserializerWithArguments {

    @Override
    public Object deserialize(JsonElement json, Object[] arguments) {
        return parseBedArrangementResponse(json, arguments);
    }

    public BedArrangementResponse parseBedArrangementResponse(JsonElement json, Object[] arguments) {
        // Stays empty when Remarks exists but has no ItemRemark, or when no item matches.
        String responseText = "";

        final String kDtsRemarkListResponseMessage = "DtsRemarkListResponseMessage";
        JsonElement remarkListResponseMessageJson = JsonUtils.getElement(json, kDtsRemarkListResponseMessage, json);

        final String kRemarks = "Remarks";
        // The Remarks lookup falls back to null, so a missing Remarks field takes the else branch.
        // An explicit JSON null takes it through the isJsonNull() check.
        JsonElement remarks = JsonUtils.getElement(remarkListResponseMessageJson, kRemarks, null);

        if (remarks != null && !remarks.isJsonNull()) {
            final String kItemRemark = "ItemRemark";
            final JsonElement items = JsonUtils.getElement(remarks, kItemRemark, null);

            if (items != null && !items.isJsonNull()) {
                // All three checks below must hold. For items (SUPPLFAC, ITM, 4), (OTHER, ITM, 9),
                // (SUPPLFAC, ITM, 6), the description of id 6 is chosen. Ids at or below 0 never
                // qualify, and on a tie the earlier item is kept.
                int maxRemarkId = 0;
                for (JsonElement item : JsonUtils.getArray(remarks, kItemRemark)) {
                    final String kRemarkDesc = "RemarkDesc";
                    final String description = JsonUtils.getString(item, kRemarkDesc);

                    final String kRemarkNoteCode = "RemarkNoteCode";
                    final String remarkNoteCode = JsonUtils.getString(item, kRemarkNoteCode);

                    final String kRemarkTypeCode = "RemarkTypeCode";
                    final String remarkTypeCode = JsonUtils.getString(item, kRemarkTypeCode);

                    final String kRemarkID = "RemarkID";
                    Integer remarkId = JsonUtils.getInt(item, kRemarkID);

                    if (remarkNoteCode.equals("SUPPLFAC")
                            && remarkTypeCode.equals("ITM")
                            && remarkId > maxRemarkId) {
                        maxRemarkId = remarkId;
                        responseText = description;
                    }
                }
            }
        } else {
            // without remarks, fall back to the advisory message text
            final String kAdvisoryMessage = "AdvisoryMessage";
            // AdvisoryMessage is looked up from the root json, not from the unwrapped message
            // element, and falls back to the root itself.
            JsonElement advisoryMessageObject = JsonUtils.getElement(json, kAdvisoryMessage, json);

            final String kMessageText = "MessageText";
            responseText = JsonUtils.getString(advisoryMessageObject, kMessageText);
        }


        return new BedArrangementResponse(responseText);
    }

}
