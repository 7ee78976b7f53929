/*
 * A titled PDF entry that can sit in an Aggregation; the nested ShipBrochures type is the
 * aggregation that collects these entries.
 */
package com.accenture.msc.model.shipBrochure;

import com.accenture.msc.model.Aggregation;
import com.accenture.msc.model.Pdf;

public class ShipBrochure implements Aggregation.Element {

    public static class ShipBrochures extends Aggregation<ShipBrochure> {
    }

    private final String title;
    private final Pdf pdfFile;

    public ShipBrochure(String title, Pdf pdfFile) {
        this.title = title;
        this.pdfFile = pdfFile;
    }


    public Pdf getPdfFile() {
        return pdfFile;
    }

    public String getTitle() {
        return title;
    }
}
