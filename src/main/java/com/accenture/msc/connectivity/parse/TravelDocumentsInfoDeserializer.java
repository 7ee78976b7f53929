/*
 * Reads the "mscTravelDocuments" array into question/answer TravelDocument pairs, added to a
 * TravelDocumentsInfo in array order; an empty array yields an empty result.
 */
package com.accenture.msc.connectivity.parse;

import com.accenture.base.connectivity.parse.JsonDeserializerWithArguments;
import com.accenture.base.util.JsonUtils;
import com.accenture.msc.model.embarkationProcedure.TravelDocumentsInfo;
import com.accenture.msc.model.embarkationProcedure.TravelDocumentsInfo.TravelDocument;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;

public class TravelDocumentsInfoDeserializer extends JsonDeserializerWithArguments {

    @Override
    public Object deserialize(JsonElement json, Object[] params) {
        return parseTravelDocumentsInfo(json, params);
    }

    public TravelDocumentsInfo parseTravelDocumentsInfo(JsonElement jsonObject, Object[] params) {
        TravelDocumentsInfo travelDocumenstInfo = new TravelDocumentsInfo();

        // This follows the same key layout as the payment-methods response, but under a different
        // array name.
        JsonArray travelDocumentsArray = JsonUtils.getArray(jsonObject, "mscTravelDocuments");
        for (JsonElement travelDocumentJson : travelDocumentsArray) {
            String question = JsonUtils.getString(travelDocumentJson, "question");
            // The answer key is "anwer", spelled exactly as in the payment-methods response.
            String answer = JsonUtils.getString(travelDocumentJson, "anwer");

            TravelDocument travelDocument = new TravelDocument(question, answer);
            travelDocumenstInfo.add(travelDocument);
        }

        return travelDocumenstInfo;
    }
}
