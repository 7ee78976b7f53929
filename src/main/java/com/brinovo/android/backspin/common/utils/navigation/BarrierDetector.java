/*
 * Tests whether the straight segment from an origin to a destination crosses barriers, each
 * barrier being a polyline of ordered points. Every public query walks the barrier list and checks
 * each consecutive point pair against the segment with MapUtil.segmentsIntersect. Point arrays are
 * built once per barrier and kept in pointsCache.
 */
package com.brinovo.android.backspin.common.utils.navigation;

import com.brinovo.android.backspin.common.model.navigation.Barrier;
import com.brinovo.android.backspin.common.model.navigation.BarrierPoint;
import com.brinovo.android.backspin.common.model.position.LatLng;
import com.brinovo.android.backspin.common.utils.MapUtil;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class BarrierDetector {

    private List<Barrier> barriers;

    /**
     * Filled lazily by cachedPoints and never cleared, so later changes to a barrier's point list
     * are not seen once its array is cached.
     */
    private Map<Barrier, BarrierPoint[]> pointsCache;

    public BarrierDetector(List<Barrier> barriers) {
        this.barriers = barriers;
        this.pointsCache = new HashMap<>();
    }

    private BarrierPoint[] cachedPoints(Barrier barrier) {
        BarrierPoint[] points = pointsCache.get(barrier);
        if (points == null) {
            points = barrier.getBarrierPoints().toArray(new BarrierPoint[barrier.getBarrierPoints().size()]);
            pointsCache.put(barrier, points);
        }
        return points;
    }

    public List<Barrier> findCrossedBarriers(LatLng origin, LatLng destination) {
        List<Barrier> crossedBarriers = new LinkedList<>();
        for (Barrier barrier : barriers) {
            if (intersects(barrier, origin, destination)) {
                crossedBarriers.add(barrier);
            }
        }
        return crossedBarriers;
    }

    /**
     * Stops at the first crossing instead of collecting all of them as findCrossedBarriers does.
     */
    public boolean intersectsAny(LatLng origin, LatLng destination) {
        for (Barrier barrier : barriers) {
            if (intersects(barrier, origin, destination)) {
                return true;
            }
        }
        return false;
    }

    public boolean intersects(Barrier barrier, LatLng origin, LatLng destination) {
        BarrierPoint[] barrierPoints = cachedPoints(barrier);
        // Points [a, b, c] give the segments a-b and b-c; with fewer than two points no segment
        // exists, so the result is false.
        for (int i = 1; i < barrierPoints.length; i++) {
            BarrierPoint p1 = barrierPoints[i - 1];
            BarrierPoint p2 = barrierPoints[i];
            if (MapUtil.segmentsIntersect(origin, destination, p1.getLatLng(), p2.getLatLng())) {
                return true;
            }
        }
        return false;
    }

}
