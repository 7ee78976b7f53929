/*
 * Holds a stored card's number, type, holder name, picture and expiry as read from a creditCard
 * JSON object by parseCreditCard. The name and type getters fall back to a localized string when
 * the value is missing.
 */
package com.accenture.msc.model.personalinfo.billing;

import com.accenture.base.util.JsonUtils;
import com.accenture.msc.MscApplication;
import com.accenture.msc.model.GraphicContext;
import com.google.gson.JsonElement;
import com.msccruises.mscforme.R;

public class CreditCard {

    private final String serialN;
    private final GraphicContext graphicContext;
    private final String type;
    private final String expiryDate;
    private final String name;

    public CreditCard(String serialN, String type, String name, GraphicContext graphicContext, String expiryDate){

        this.serialN = serialN;
        this.type = type;
        this.name = name;
        this.graphicContext = graphicContext;
        this.expiryDate = expiryDate;
    }

    /**
     * Returns null for a null element. Otherwise each field is read with getStringIfPrimitive, and
     * the expiry comes from the expireDate key.
     */
    public static CreditCard parseCreditCard(JsonElement json){
        if(json == null)
            return null;

        String cardNumber = JsonUtils.getStringIfPrimitive(json, "number");
        String type = JsonUtils.getStringIfPrimitive(json, "type");
        String name = JsonUtils.getStringIfPrimitive(json, "name");
        GraphicContext context = new GraphicContext(JsonUtils.getStringIfPrimitive(json, "picture"));
        String expiryDate = JsonUtils.getStringIfPrimitive(json, "expireDate");

        return new CreditCard(cardNumber, type, name, context, expiryDate);
    }


    public String getExpiryDate() {
        return expiryDate;
    }

    public GraphicContext getGraphicContext() {
        return graphicContext;
    }

    /**
     * Falls back to the credit_card_number string resource when no name was parsed; getType uses
     * the same fallback.
     */
    public String getName() {
        if(name == null)
            return MscApplication.getInstance().getString(R.string.credit_card_number);

        return this.name;
    }

    public String getSerialN() {
        return serialN;
    }

    public String getType() {
        if(type == null)
            return MscApplication.getInstance().getString(R.string.credit_card_number);

        return type;
    }
}
