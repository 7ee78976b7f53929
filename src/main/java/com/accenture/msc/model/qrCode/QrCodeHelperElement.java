/*
 * Immutable element holding a title, a styled description and a graphic context. It implements
 * Aggregation.Element, so instances can be grouped in the nested QrCodeHelper, an Aggregation of
 * these elements.
 */
package com.accenture.msc.model.qrCode;

import android.text.Spanned;

import com.accenture.msc.model.Aggregation;
import com.accenture.msc.model.GraphicContext;

public class QrCodeHelperElement implements Aggregation.Element {
    private final String title;
    private final Spanned description;
    private final GraphicContext graphicContext;

    public QrCodeHelperElement(String title, Spanned description, GraphicContext graphicContext) {
        this.title = title;
        this.description = description;
        this.graphicContext = graphicContext;
    }

    public Spanned getDescription() {
        return description;
    }

    public GraphicContext getGraphicContext() {
        return graphicContext;
    }

    public String getTitle() {
        return title;
    }

    public static class QrCodeHelper extends Aggregation<QrCodeHelperElement> { }
}
