/*
 * Static geometry helpers for map positions: polygon area, segment intersection and
 * point-in-polygon tests, sphere-based distance, bearing and destination, and spherical Mercator
 * conversion between LatLng and pixel Points with a 256-pixel world at zoom 0. Planar tests work
 * on coordinates from LatLng.getPoint2D or MapPointUtil, not on degrees. Angles are taken in
 * degrees and converted to radians internally.
 */
package com.brinovo.android.backspin.common.utils;

import com.brinovo.android.backspin.common.model.position.LatLng;
import com.brinovo.android.backspin.common.model.position.Point;
import com.brinovo.android.backspin.common.model.position.WorldMapPoint;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("WeakerAccess")
public class MapUtil {

    /**
     * Applies the shoelace formula to the vertices projected by MapPointUtil at zoom 21, then
     * scales by the first vertex's factor, so one scale serves the whole polygon. Fewer than three
     * vertices give 0, and abs makes winding order irrelevant.
     */
    public static double polygonArea(List<LatLng> polygon) {
        if (polygon.size() <= 2) return 0d;
        List<WorldMapPoint> polygonPoints = new ArrayList<>();
        LatLng startDot = polygon.get(0);
        LatLng endDot = polygon.get(polygon.size() - 1);
        for (int i = 0; i < polygon.size(); i++) {
            LatLng dot = polygon.get(i);
            polygonPoints.add(MapPointUtil.toWorldMapPoint(dot, 21d));
            // Closes the ring by repeating the first vertex, unless the last vertex already
            // matches it within 1e-9 degrees.
            if (i == polygon.size() - 1) {
                if (Math.abs(startDot.getLatitude() - endDot.getLatitude()) > 0.000000001
                        ||
                        Math.abs(startDot.getLongitude() - endDot.getLongitude()) > 0.000000001)
                    polygonPoints.add(MapPointUtil.toWorldMapPoint(startDot, 21d));
            }
        }

        double areaValue = 0;
        // j trails i around the ring: the first pass pairs the last point with the first, and each
        // edge is visited once.
        for (int i = polygonPoints.size() - 1, j = 0; i >= 0; j = i--) {
            Point point1 = polygonPoints.get(j);
            Point point2 = polygonPoints.get(i);
            areaValue += (point1.getX() + point2.getX()) * (point1.getY() - point2.getY());
        }
        areaValue *= 0.5;

        // The pixel-space area is divided by the square of MapPointUtil.pixelsPerMeter at the
        // first vertex's latitude.
        double metersInWorldPixel = MapPointUtil.pixelsPerMeter(startDot.getLatitude(), 21);
        areaValue = areaValue / Math.pow(metersInWorldPixel, 2d);
        return Math.abs(areaValue);
    }

    /**
     * ua and ub are the crossing's positions along a and b. Both must lie in [0, 1], so touching
     * endpoints count as intersecting.
     */
    public static boolean segmentsIntersect(LatLng a1, LatLng a2, LatLng b1, LatLng b2) {
        Point pa1 = a1.getPoint2D();
        Point pa2 = a2.getPoint2D();
        Point pb1 = b1.getPoint2D();
        Point pb2 = b2.getPoint2D();

        double uaTop = (pb2.getX() - pb1.getX()) * (pa1.getY() - pb1.getY()) - (pb2.getY() - pb1.getY()) * (pa1.getX() - pb1.getX());
        double ubTop = (pa2.getX() - pa1.getX()) * (pa1.getY() - pb1.getY()) - (pa2.getY() - pa1.getY()) * (pa1.getX() - pb1.getX());
        double bottom = (pb2.getY() - pb1.getY()) * (pa2.getX() - pa1.getX()) - (pb2.getX() - pb1.getX()) * (pa2.getY() - pa1.getY());

        // Parallel or collinear segments give a zero denominator and are reported as not
        // intersecting, even when they overlap.
        if (bottom == 0d) {
            return false;
        }

        double ua = uaTop / bottom;
        double ub = ubTop / bottom;

        return !(ua < 0) && !(ua > 1) && !(ub < 0) && !(ub > 1);
    }

    /**
     * Moves distance meters along bearing degrees on a sphere of radius 6378137 m. h is the sine
     * of the new latitude and i is the longitude change, which is not wrapped.
     */
    public static LatLng destinationPoint(final LatLng startPoint, double bearing, double distance) {
        double radius = 6378137d; // Earth's radius (m)
        double theta = (distance / radius); // angular Distance
        double a = Math.toRadians(bearing); // 1st bearing to rad
        double b = Math.toRadians(startPoint.getLatitude()); // Start lat to rad
        double c = Math.toRadians(startPoint.getLongitude()); // Start lng to rad

        double d = Math.cos(theta);
        double e = Math.sin(theta);
        double f = Math.sin(b);
        double g = e * Math.cos(b);
        double h = d * f + g * Math.cos(a);
        double i = Math.atan2(g * Math.sin(a), d - f * h);

        double resultLt = Math.toDegrees(Math.asin(h));
        double resultLg = Math.toDegrees(c + i);

        return new LatLng(resultLt, resultLg);
    }

    public static LatLng pointToLatLng(final Point p) {
        return pointToLatLngAtZoom(p, 18);
    }

    /**
     * Inverse of latLngToPointAtZoom: tilesAtZoom * 128 is half the world width in pixels, and y
     * goes back through atan(exp(n)) * 2 - PI/2.
     */
    public static LatLng pointToLatLngAtZoom(final Point p, float z) {
        double tilesAtZoom = Math.pow(2, z);
        // 0.01745329252 approximates degrees to radians
        double lon = p.getX() * Math.PI / (tilesAtZoom * 128d * 0.01745329252d) - 179.9999999994152d;
        double n = Math.PI - p.getY() * Math.PI / (tilesAtZoom * 128d);
        double lat = (Math.atan(Math.exp(n)) * 2d - Math.PI / 2d) * 1d / 0.01745329252d;
        return new LatLng(lat, lon);
    }

    public static Point latLngToPoint(final LatLng latLng) {
        return latLngToPointAtZoom(latLng, 18);
    }

    /**
     * At z = 0, latitude 0 and longitude 0 give x = 40.74 * PI = 128 and y = 40.74 * (PI -
     * log(tan(PI/4))) = 128, the center of the 256-pixel world.
     */
    public static Point latLngToPointAtZoom(final LatLng latLng, float z) {
        // 40.74366543152521 = 256 / (2 * PI)
        double x = (Math.pow(2, z) * 40.74366543152521d *
                (latLng.getLongitude() * 0.01745329252d + Math.PI));
        double y = (Math.pow(2, z) * 40.74366543152521d *
                (Math.PI - Math.log(Math.tan(latLng.getLatitude() * 0.01745329252d / 2d + Math.PI / 4d))));
        return new Point(x, y);
    }

    /**
     * Measured in degrees, not meters.
     */
    public static double manhattanDistance(LatLng latlng1, LatLng latlng2) {
        return Math.abs(latlng1.getLatitude() - latlng2.getLatitude()) +
                Math.abs(latlng1.getLongitude() - latlng2.getLongitude());
    }

    /**
     * Haversine distance with radius 6378137 m; two points one degree of latitude apart give about
     * 111319 m.
     */
    public static double haversineDistance(LatLng latlng1, LatLng latlng2) {
        double mEarthRadius = 6378137d;  // Earth's radius (m)
        double latDiff = Math.toRadians(latlng2.getLatitude() - latlng1.getLatitude());
        double lngDiff = Math.toRadians(latlng2.getLongitude() - latlng1.getLongitude());
        double a = Math.sin(latDiff/2d) *
                Math.sin(latDiff/2d) +
                    Math.cos(Math.toRadians(latlng1.getLatitude())) *
                    Math.cos(Math.toRadians(latlng2.getLatitude())) *
                    Math.sin(lngDiff/2d) *
                    Math.sin(lngDiff/2d);
        double c = 2d * Math.atan2(Math.sqrt(a), Math.sqrt(1d-a));
        return mEarthRadius * c;
    }

    public static double euclideanDistance(final Point p1, final Point p2) {
        return Math.sqrt(Math.pow(p1.getX() - p2.getX(), 2) + Math.pow(p1.getY() - p2.getY(), 2));
    }

    /**
     * Mutates the caller's list, which must support add; an empty list throws from get(0) in
     * isClosed.
     */
    public static void closeRing(List<LatLng> ring) {
        if (!isClosed(ring))
            ring.add(ring.get(0));
    }

    /**
     * Degrees clockwise from north, wrapped into [-180, 180). For example, (0, 0) to (0, 1) gives
     * atan2(sin(dLong), 0) = 90.
     */
    public static double initialBearing(LatLng start, LatLng end) {
        double startLat = Math.toRadians(start.getLatitude());
        double startLong = Math.toRadians(start.getLongitude());
        double endLat = Math.toRadians(end.getLatitude());
        double endLong = Math.toRadians(end.getLongitude());
        double dLong = endLong - startLong;
        double bearing = Math.toDegrees(Math.atan2(Math.sin(dLong) * Math.cos(endLat),
                Math.cos(startLat) * Math.sin(endLat) - Math.sin(startLat) * Math.cos(endLat) * Math.cos(dLong)));
        return wrapToRange(bearing, -180d, 180d);
    }

    /**
     * Folds a - b into (-180, 180], with exactly ±180 reported as +180. For example, a = 350 and b
     * = 10 give 340, which folds to -20. The single 360 shift covers differences up to 540.
     */
    public static double angleDifference(double a, double b) {
        double angleDifference = a - b;
        if (Math.abs(angleDifference) <= 180d) {
            if (Math.abs(angleDifference) == 180d) {
                return  Math.abs(angleDifference);
            } else {
                return angleDifference;
            }
        } else {
            if (a > b) {
                return Math.abs(angleDifference) - 360d;
            } else {
                return 360d - Math.abs(angleDifference);
            }
        }
    }

    /**
     * Foot of the perpendicular on the line a*x + b*y + c = 0 through l1 and l2. Point (1, 1) with
     * line (0, 0)-(2, 0) gives a = 0, b = -2, c = 0 and the foot (1, 0). Identical l1 and l2 make
     * both coordinates NaN.
     */
    public static Point perpendicularFoot(Point point, Point l1, Point l2) {
        // multiply line equation by -1
        double a = l2.getY() - l1.getY();
        double b = -(l2.getX() - l1.getX());
        double c = l2.getX() * l1.getY() - l1.getX() * l2.getY();

        double x1 = (b * (point.getX() * b - point.getY() * a) - a * c) / (a * a + b * b);
        double y1 = (a * (-b * point.getX() + point.getY() * a) - b * c) / (a * a + b * b);

        return new Point(x1, y1);
    }

    private static boolean withinBoundingBox(LatLng point, List<LatLng> ring) {
        // left/right gather the latitude range and top/bottom the longitude range, starting from
        // ±360 sentinels; the bounds are inclusive.
        double left = 360f, top = 360f, right = -360f, bottom = -360f;
        for (int i = 0; i < ring.size(); i++) {
            left = Math.min(left, ring.get(i).getLatitude());
            right = Math.max(right, ring.get(i).getLatitude());
            top = Math.min(top, ring.get(i).getLongitude());
            bottom = Math.max(bottom, ring.get(i).getLongitude());
        }
        return !(point.getLatitude() < left) && !(point.getLatitude() > right) && !(point.getLongitude() > bottom)
                && !(point.getLongitude() < top);
    }

    /**
     * Even-odd ray casting: each edge that straddles the point's y, with its crossing to the right
     * of the point, flips inside. The ring is first closed in place, and points outside its
     * coordinate box return false early.
     */
    public static boolean containsPoint(LatLng p, List<LatLng> ring) {
        closeRing(ring);
        if (!withinBoundingBox(p, ring)) return false;
        Point point = p.getPoint2D();
        int previous = ring.size() - 1;
        boolean inside = false;
        for (int i = 0; i < ring.size(); i++) {
            Point p1 = ring.get(i).getPoint2D();
            Point p2 = ring.get(previous).getPoint2D();
            // Straddling guarantees that p1 and p2 differ in y, so the division below cannot
            // divide by zero.
            if (p1.getY() > point.getY() != p2.getY() > point.getY()) {
                if (point.getX() < (p2.getX() - p1.getX()) * (point.getY() - p1.getY()) / (p2.getY() - p1.getY()) + p1.getX())
                    inside = !inside;
            }
            previous = i;
        }
        return inside;
    }

    /**
     * Inclusive on all sides; top is the lowest latitude and bottom the highest.
     */
    public static boolean inBounds(LatLng point, double top, double left, double bottom, double right) {
        return point.getLatitude() >= top &&
                point.getLatitude() <= bottom &&
                point.getLongitude() >= left &&
                point.getLongitude() <= right;
    }

    /**
     * Inclusive axis-aligned box spanned by ps and pe, in either order.
     */
    public static boolean isWithinSegmentBox(Point p, Point ps, Point pe) {
        return (
                (ps.getX() <= p.getX() && pe.getX() >= p.getX())
                        ||
                        (ps.getX() >= p.getX() && pe.getX() <= p.getX())
        ) && (
                (ps.getY() <= p.getY() && pe.getY() >= p.getY() )
                        ||
                        (ps.getY() >= p.getY() && pe.getY() <= p.getY() )
        );
    }

    public static boolean isClosed(List<LatLng> ring) {
        return ring.get(0).equals(ring.get(ring.size() - 1));
    }

    /**
     * Result lies in [0, n) for positive n; for example, a = -30 and n = 360 give 330.
     */
    public static double modPositive(double a, double n) {
        return ((a % n) + n) % n;
    }

    /**
     * Outside [min, max), the value is shifted to start at min, reduced modulo the width and
     * shifted back. For example, 190 in [-180, 180) gives modPositive(370, 360) - 180 = -170.
     */
    public static double wrapToRange(double val, double min, double max) {
        if (val >= min && val < max)
            return val;
        double offset = min;
        return modPositive((val - offset), max - offset) + offset;
    }

}
