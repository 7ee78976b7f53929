/*
 * Builds the payment gateway's init call as a SOAP envelope expressed as a Gson tree. The request
 * fields go under a "request" object, which sits inside an element named by the configured init
 * method. That element sits inside soapenv:Body, and the body inside soapenv:Envelope. Namespace
 * declarations are stored as ordinary properties next to the body.
 */
package com.accenture.msc.connectivity.parse;

import com.accenture.base.connectivity.parse.JsonSerializerWithArguments;
import com.accenture.msc.MscApplication;
import com.accenture.msc.model.creditCard.CreditCardGatewayRequest;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

public class CreditCardRequestSerializer extends JsonSerializerWithArguments<CreditCardGatewayRequest> {


    @Override
    protected JsonElement serialize(CreditCardGatewayRequest request, Object[] params) {

        JsonObject requestParams = new JsonObject();
        requestParams.addProperty("tid", request.getTid());
        // Line breaks are removed from the signature before it is added. The other fields are
        // copied as the getters return them.
        requestParams.addProperty("signature", request.getSignature().replace("\n", ""));
        requestParams.addProperty("shopID", request.getShopId());
        requestParams.addProperty("trType", request.getTrType());
        requestParams.addProperty("amount", request.getAmount());
        requestParams.addProperty("currencyCode", request.getCurrencyCode());
        requestParams.addProperty("langID", request.getLangId());
        requestParams.addProperty("notifyURL", request.getNotifyUrl());
        requestParams.addProperty("errorURL", request.getErrorUrl());
        // Both regen flags go out as JSON booleans.
        requestParams.addProperty("regenPayInstrToken", request.isRegenPayInstrToken());
        requestParams.addProperty("keepOnRegenPayInstrToken", request.isKeepOnRegenPayInstrToken());
        requestParams.addProperty("payInstrTokenAlg", request.getPayInstrTokenAlg());
        requestParams.addProperty("minExpireMonth", request.getMinExpireMonth());
        requestParams.addProperty("minExpireYear", request.getMinExpireYear());

        JsonObject requestObject = new JsonObject();
        requestObject.add("request", requestParams);

        JsonObject methodObject = new JsonObject();
        // The element name comes from the bootstrap Ingenico configuration, so changing that
        // setting renames the wrapper around "request" without any code change.
        methodObject.add(MscApplication.getConfiguration().getBootstrap().getIngenicoConfig().getInitMethod(), requestObject);

        JsonObject soapenvBody = new JsonObject();
        // Both namespace properties start with '-' and sit beside "soapenv:Body" in the same
        // object, which becomes the value of "soapenv:Envelope".
        soapenvBody.addProperty("-xmlns:soapenv", "http://schemas.xmlsoap.org/soap/envelope/");
        soapenvBody.addProperty("-xmlns:ser", "http://services.api.web.cg.igfs.apps.netsw.it/");
        soapenvBody.add("soapenv:Body", methodObject);

        JsonObject soapenvEnvelope = new JsonObject();
        soapenvEnvelope.add("soapenv:Envelope", soapenvBody);

        return soapenvEnvelope;

    }
}
