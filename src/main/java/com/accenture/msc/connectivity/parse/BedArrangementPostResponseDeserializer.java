/*
 * Turns the reply to a bed arrangement remark update into a BedArrangementPostResponse holding a
 * text and a success flag. With no Remarks, the advisory message under
 * DtsRemarkUpdateResponseMessage/AdvisoryInfo decides the result. When Remarks has ItemRemark
 * entries, the description of the highest-numbered remark is returned as a success. When Remarks
 * has no items, a top-level AdvisoryMessage decides.
 */
package com.accenture.msc.connectivity.parse;

import com.accenture.base.connectivity.parse.JsonDeserializerWithArguments;
import com.accenture.base.util.JsonUtils;
import com.accenture.msc.model.checkin.BedArrangementPostResponse;
import com.google.gson.JsonElement;

public class BedArrangementPostResponseDeserializer extends JsonDeserializerWithArguments {
    @Override
    public Object deserialize(JsonElement json, Object[] args) {
        return parseBedArrangementPostResponse(json, args);
    }

    public BedArrangementPostResponse parseBedArrangementPostResponse(JsonElement json, Object[] args) {
        // These defaults, empty text and failure, are returned when no branch overrides them.
        boolean isSuccess = false;
        String responseText = "";

        final String kRemarks = "Remarks";
        JsonElement remarks = JsonUtils.getElement(json, kRemarks, null);
        // When Remarks is null or remarks.isJsonNull() holds, the result comes from the advisory message
        // under DtsRemarkUpdateResponseMessage, or under the top level if that wrapper is absent.
        if (remarks == null || remarks.isJsonNull()) {
            final String kDtsRemarkUpdateResponseMessage = "DtsRemarkUpdateResponseMessage";
            JsonElement updateResponseMessageJson = JsonUtils.getElement(json, kDtsRemarkUpdateResponseMessage, json);

            final String kAdvisoryInfo = "AdvisoryInfo";
            JsonElement advisoryInfoJson = JsonUtils.getElement(updateResponseMessageJson, kAdvisoryInfo, null);

            final String kAdvisoryMessage = "AdvisoryMessage";
            JsonElement advisoryMessageJson = JsonUtils.getElement(advisoryInfoJson, kAdvisoryMessage, null);

            final String kMessageText = "MessageText";
            responseText = JsonUtils.getString(advisoryMessageJson, kMessageText);

            final String kMessageType = "MessageType";
            final String messageType = JsonUtils.getString(advisoryMessageJson, kMessageType);
            // On this path both "Success" and the short form "S" count. Any other type falls
            // through to the final return, keeping the advisory text but with isSuccess still
            // false.
            if (messageType.equals("Success") || messageType.equals("S")) {
                return new BedArrangementPostResponse(responseText, true);
            }
        } else {
            final String kItemRemark = "ItemRemark";
            JsonElement items = JsonUtils.getElement(remarks, kItemRemark, null);

            if (items != null && !items.isJsonNull()) {
                // Starting at 0 means only positive RemarkIDs can be picked. For ids 3, 7, 5 the
                // description of 7 wins; with equal ids the first one seen wins; if no id is
                // positive the text stays empty.
                int maxRemarkId = 0;
                for (JsonElement item : JsonUtils.getArray(remarks, kItemRemark)) {
                    final String kRemarkDesc = "RemarkDesc";
                    final String description = JsonUtils.getString(item, kRemarkDesc);

                    final String kRemarkID = "RemarkID";
                    Integer remarkId = JsonUtils.getInt(item, kRemarkID);

                    if (remarkId > maxRemarkId) {
                        maxRemarkId = remarkId;
                        responseText = description;
                    }
                }

                // a response carrying remark items counts as a success
                isSuccess = true;
            } else {
                final String kAdvisoryMessage = "AdvisoryMessage";
                // This branch reads AdvisoryMessage straight under the root, falling back to the
                // root itself. It does not look under the
                // DtsRemarkUpdateResponseMessage/AdvisoryInfo path used in the first branch.
                JsonElement advisoryMessageObject = JsonUtils.getElement(json, kAdvisoryMessage, json);

                final String kMessageText = "MessageText";
                responseText = JsonUtils.getString(advisoryMessageObject, kMessageText);

                final String kMessageType = "MessageType";
                final String messageType = JsonUtils.getString(advisoryMessageObject, kMessageType);
                // Here only the full word "Success" gives true; "S" does not.
                isSuccess = messageType.equals("Success");
            }
        }

        return new BedArrangementPostResponse(responseText, isSuccess);
    }
}
