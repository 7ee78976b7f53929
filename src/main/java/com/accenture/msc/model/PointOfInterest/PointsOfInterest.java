package com.accenture.msc.model.PointOfInterest;

import com.accenture.msc.model.Aggregation;

public class PointsOfInterest extends Aggregation<PointOfInterest> {
    private String title;//if null, getTitleQrCode uses the location of the first point of interest

    public String getTitle() {
        return title;
    }

    public String getTitleQrCode() {
        if (title != null) {
            return title;
        }
        // Without a set title, this falls back to the first point's location description. It
        // returns null for an empty list and throws if that point has no location.
        return isEmpty() ? null : get(0).getLocation().getDescription();
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
