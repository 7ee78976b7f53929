/*
 * Serializable request that pairs a gateway stage, INIT or FINALIZE, with either a list of ids or
 * one owner passenger number, plus an optional token.
 */
package com.accenture.msc.model.creditCard;

import java.io.Serializable;
import java.util.List;

/**
 * Class to encapsulate the payload and the query params for the API
 */
public class CreditCardGatewayRequest implements Serializable{

    public enum CCGatewayStage{
        INIT, FINALIZE
    }

    private final CCGatewayStage stage;
    private final List<String> ids;
    private String passengerOwner;
    private String token;

    /**
     * Ids-only form; passengerOwner and token stay null until their setters are called.
     */
    public CreditCardGatewayRequest(List<String>ids, CCGatewayStage stage){
        this.ids = ids;
        this.stage = stage;
    }

    /**
     * Owner form: ids is null for the object's whole life, since the field is final and only
     * constructors assign it.
     */
    public CreditCardGatewayRequest(String passengerNumber, CCGatewayStage stage){
        this.ids = null;
        this.stage = stage;
        this.passengerOwner = passengerNumber;
    }

    /**
     * Ids-plus-token form; passengerOwner stays null unless it is set later.
     */
    public CreditCardGatewayRequest(List<String>ids, String token, CCGatewayStage stage){
        this.ids = ids;
        this.token = token;
        this.stage = stage;
    }

    public List<String> getIds() {
        return ids;
    }

    public String getPassengerOwner() {
        return passengerOwner;
    }

    public CCGatewayStage getStage() {
        return stage;
    }

    public String getToken() {
        return token;
    }

    public void setPassengerOwner(String passengerOwner){
        this.passengerOwner = passengerOwner;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
