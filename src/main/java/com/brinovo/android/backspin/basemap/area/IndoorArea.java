/*
 * Groups area polygons by integer level number. The map starts empty and the getter returns the
 * field itself, so callers fill and change it in place.
 */
package com.brinovo.android.backspin.basemap.area;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class IndoorArea {
    private Map<Integer, List<AreaPolygon>> polygonsByLevel = new HashMap<>();

    public Map<Integer, List<AreaPolygon>> getPolygonsByLevel() {
        return polygonsByLevel;
    }
}
