package com.brinovo.android.backspin.navigation.routing;

import com.brinovo.android.backspin.common.model.position.IndoorLocation;
import com.brinovo.android.backspin.common.model.position.LatLng;
import com.brinovo.android.backspin.common.utils.navigation.BarrierDetector;
import com.brinovo.android.backspin.navigation.model.LocationList;
import com.brinovo.android.backspin.navigation.model.graph.GraphNode;

import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedList;
import java.util.List;

/**
 * Geometry helpers for routes: bearings in radians, angles between segments, sorting paths by
 * distance, and thinning a node path.
 */
public class PathHelper {

    /**
     * The shortest distance between the location provided to the nearest location on the path.
     *
     * @param path the path
     * @param location the location
     * @return the shortest distance to the path
     */
    private double distanceToPath(LocationList path, IndoorLocation location) {
        // Only the path's own locations are measured, not the segments between them. An empty path
        // yields Double.MAX_VALUE and so sorts last.
        double smallestDistance = Double.MAX_VALUE;
        for (IndoorLocation location1 : path.getLocations()) {
            double d = location1.getDistanceTo(location);
            if (d < smallestDistance) {
                smallestDistance = d;
            }
        }
        return smallestDistance;
    }

    /**
     * Determines the bearing between two points.
     *
     * @param start start point
     * @param end end point
     * @return bearing between start and end
     */
    public static float bearingBetween(LatLng start, LatLng end) {

        final double lat1 = Math.toRadians(start.getLatitude());
        final double long1 = Math.toRadians(start.getLongitude());
        final double lat2 = Math.toRadians(end.getLatitude());
        final double long2 = Math.toRadians(end.getLongitude());

        final double dLon = long2 - long1;

        // Initial great-circle bearing, clockwise from north. For example, from (0, 0) to (0, 1)
        // it gives atan2(sin dLon, 0) = pi/2, which is east.
        final float bearing = (float) Math.atan2(Math.sin(dLon) * Math.cos(lat2),
                Math.cos(lat1) * Math.sin(lat2) - Math.sin(lat1) * Math.cos(lat2) * Math.cos(dLon));

        // bearing is [-pi ... pi] -> bearing should be [0 ... 2pi]
        if (bearing < 0) {
            return (float) (bearing + 2.0f * Math.PI);
        }

        return bearing;
    }

    /**
     * Determines the angle from the bearing of the first segment to the bearing of the second one,
     * in the range [0 ... 2pi].
     */
    public static float angleBetween(LatLng a1, LatLng b1, LatLng a2, LatLng b2) {
        float angle1 = bearingBetween(a1, b1);
        float angle2 = bearingBetween(a2, b2);

        final float diffAngle = angle2 - angle1;

        final float absDiffAngle = Math.abs(diffAngle);

        // Wraps a negative difference into [0, 2pi). For example, angle1 = 350° and angle2 = 10°
        // gives -340° + 360° = 20°.
        if (angle1 > angle2) {
            return diffAngle + (float) (Math.PI * 2.0f);
        } else {
            return diffAngle;
        }
    }

    /**
     * Sort the list of paths in place.
     *
     * @param location the location to measure against
     * @param paths list of paths to sort
     */
    private void sortByDistance(final IndoorLocation location, List<LocationList> paths) {
        // The comparator recomputes both distances on every comparison, so the cost grows with
        // path count times path length.
        Collections.sort(paths, new Comparator<LocationList>() {
            @Override
            public int compare(LocationList lhs, LocationList rhs) {
                return Double.compare(distanceToPath(lhs, location), distanceToPath(rhs, location));
            }
        });
    }

    /**
     * Returns a new sorted list of the paths provided.
     *
     * @param location the location to measure against
     * @param paths list of paths to sort
     * @return a new list sorted by the distance to the supplied location
     */
    public List<LocationList> sortedByDistance(final IndoorLocation location, List<LocationList> paths) {
        // Sorting a copy leaves the caller's list in its original order.
        List<LocationList> sortedPaths = new LinkedList<LocationList>(paths);
        sortByDistance(location, sortedPaths);
        return sortedPaths;
    }

    /**
     * Walks the path from its end. A kept node is dropped when the node two back shares its
     * region, is no more than 20.0 away by distanceTo, turns by at least 20°, and no barrier lies
     * on the direct line. An empty path returns an empty list.
     */
    public List<GraphNode> simplifyPath(List<GraphNode> path) {

        List<GraphNode> optimizedNodes = new LinkedList<GraphNode>();
        for (int i = path.size() - 1; i >= 0; i--) {
            final GraphNode node = path.get(i);
            // A middle node can only be judged once two nodes are already kept.
            if (optimizedNodes.size() >= 2) {
                final GraphNode lastNode = optimizedNodes.get(optimizedNodes.size() - 1);
                final GraphNode secondLastNode = optimizedNodes.get(optimizedNodes.size() - 2);

                boolean sameRegion = node.getRegion().getId() == secondLastNode.getRegion().getId();
                if (sameRegion && !(node.getLatLng().distanceTo(secondLastNode.getLatLng()) > 20.0d)) {

                    double bearingDiff = Math.toDegrees(PathHelper.angleBetween(node.getLatLng(), lastNode.getLatLng(), lastNode.getLatLng(), secondLastNode.getLatLng()));
                    // Folds [0°, 360°) into [0°, 180°], so 350° counts as 10°.
                    if (bearingDiff > 180.0d) {
                        bearingDiff = 360.0d - bearingDiff;
                    }

                    if (!(bearingDiff < 20.0d)) {
                        BarrierDetector detector = new BarrierDetector(new LinkedList<>(node.getRegion().getBarriers()));

                        if (!detector.intersectsAny(node.getLatLng(), secondLastNode.getLatLng())) {
                            optimizedNodes.remove(lastNode);
                        }
                    }
                }
            }
            optimizedNodes.add(node);
        }

        // The list was built from the end, so reversing restores travel order.
        Collections.reverse(optimizedNodes);

        // This mutates the input nodes. Kept nodes are relinked as a simple chain, while dropped
        // nodes keep their old neighbours.
        for (GraphNode graphNode : optimizedNodes) {
            graphNode.getNeighbours().clear();
        }

        for (int i = 0; i < optimizedNodes.size(); i++) {
            if (i > 0) {
                optimizedNodes.get(i).getNeighbours().add(optimizedNodes.get(i - 1));
            }
            if (i < optimizedNodes.size() - 1) {
                optimizedNodes.get(i).getNeighbours().add(optimizedNodes.get(i + 1));
            }
        }

        return optimizedNodes;
    }

}
