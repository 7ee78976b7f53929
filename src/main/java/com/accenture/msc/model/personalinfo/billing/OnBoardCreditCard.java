/*
 * Immutable value holding an onboard card's serial number, type, display name and GraphicContext;
 * every field is fixed by the constructor and is only read through getters.
 */
package com.accenture.msc.model.personalinfo.billing;

import com.accenture.msc.model.GraphicContext;

/**
 * OnBoard Credit Card model class
 */
public class OnBoardCreditCard {

    private final String serialN;
    private final String type;
    private final String name;
    /**
     * Stored as the reference passed to the constructor, not a copy.
     */
    private final GraphicContext graphicContext;

    public OnBoardCreditCard(String serialN, String type, String name, GraphicContext graphicContext) {
        this.serialN = serialN;
        this.type = type;
        this.name = name;
        this.graphicContext = graphicContext;
    }

    public GraphicContext getGraphicContext() {
        return graphicContext;
    }

    public String getName() {
        return name;
    }

    public String getSerialN() {
        return serialN;
    }

    public String getType() {
        return type;
    }

}
