/*
 * Serializable request carrying card ids, a token and the onboarding stage. Only the token can be
 * changed after construction, through its setter.
 */
package com.accenture.msc.model.creditCard;

import java.io.Serializable;
import java.util.List;

public class CreditCardOnBoardFinalizeRequest implements Serializable {
    private List<String> ids;
    private CCOnBoardStage stage;
    private String token;

    /**
     * The two stages a request can be tagged with; the stage field holds one of them or null.
     */
    public enum CCOnBoardStage {
        INIT, FINALIZE
    }

    /**
     * The argument order (ids, token, stage) differs from the field order.
     */
    public CreditCardOnBoardFinalizeRequest(List<String> ids, String token, CCOnBoardStage stage) {
        this.ids = ids;
        this.token = token;
        this.stage = stage;
    }

    public List<String> getIds() {
        return ids;
    }

    public CCOnBoardStage getStage() {
        return stage;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
