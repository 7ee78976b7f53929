/*
 * Ordered, fixed-size list of indoor locations, compared element by element so that order matters.
 */
package com.brinovo.android.backspin.navigation.model;

import com.brinovo.android.backspin.common.model.position.IndoorLocation;

import java.util.Arrays;
import java.util.List;

public class LocationList {

    private List<IndoorLocation> locations;

    public LocationList(IndoorLocation... locations) {
        // Arrays.asList wraps the varargs array without copying, so the list has a fixed size and
        // add or remove throws UnsupportedOperationException.
        this.locations = Arrays.asList(locations);
    }

    public List<IndoorLocation> getLocations() {
        return locations;
    }

    @Override
    public boolean equals(Object obj) {
        boolean equals = (obj != null && obj instanceof LocationList);
        if (equals) {
            LocationList comparisonLocations = (LocationList) obj;
            // Lists of different lengths are unequal at once; equal lengths are compared position
            // by position, so the same locations in another order are not equal.
            equals = (this.locations.size() == comparisonLocations.locations.size());
            if (equals) {
                for (int i = 0; i < this.locations.size(); i++) {
                    if (!this.locations.get(i).equals(comparisonLocations.locations.get(i))) {
                        equals = false;
                    }
                }
            }
        }
        return equals;
    }
}
