/*
 * Builds the gateway verify call as a SOAP envelope in a Gson tree. It has the same nesting as the
 * init serializer: "request", then the method element, then soapenv:Body, then soapenv:Envelope.
 * It carries only tid, signature, shop id and payment id.
 */
package com.accenture.msc.connectivity.parse;

import com.accenture.base.connectivity.parse.JsonSerializerWithArguments;
import com.accenture.msc.model.creditCard.CreditCardVerifyRequest;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

public class CreditCardVerifySerializer extends JsonSerializerWithArguments<CreditCardVerifyRequest> {

    public CreditCardVerifySerializer() {
    }

    @Override
    protected JsonElement serialize(CreditCardVerifyRequest model, Object[] params) {

        JsonObject requestParams = new JsonObject();
        requestParams.addProperty("tid", model.getTid());
        // Line breaks are stripped from the signature, as in the init request.
        requestParams.addProperty("signature", model.getSignature().replace("\n", ""));
		requestParams.addProperty("shopID", model.getShopId());
        requestParams.addProperty("paymentID", model.getPaymentID());

        JsonObject requestObject = new JsonObject();
		requestObject.add("request", requestParams);

		JsonObject methodObject = new JsonObject();
		// The method element is named by the model itself, whereas the init serializer reads the
		// name from configuration.
		methodObject.add(model.getMethod(), requestObject);

        JsonObject soapenvBody = new JsonObject();
        soapenvBody.addProperty("-xmlns:soapenv", "http://schemas.xmlsoap.org/soap/envelope/");
        soapenvBody.addProperty("-xmlns:ser", "http://services.api.web.cg.igfs.apps.netsw.it/");
		soapenvBody.add("soapenv:Body", methodObject);

        JsonObject soapenvEnvelope = new JsonObject();
		soapenvEnvelope.add("soapenv:Envelope", soapenvBody);

		return soapenvEnvelope;

	}
}
