package com.brinovo.android.backspin.navigation.routing;

import com.brinovo.android.backspin.common.log.Logger;
import com.brinovo.android.backspin.common.model.navigation.Region;
import com.brinovo.android.backspin.common.model.position.IndoorLocation;
import com.brinovo.android.backspin.common.model.position.Point;
import com.brinovo.android.backspin.common.utils.MapUtil;
import com.brinovo.android.backspin.common.utils.navigation.BarrierDetector;
import com.brinovo.android.backspin.common.utils.navigation.RegionFinder;
import com.brinovo.android.backspin.navigation.model.graph.GraphNode;
import com.brinovo.android.backspin.navigation.model.snap.EdgeSnapResult;
import com.brinovo.android.backspin.navigation.model.snap.NodeSnapResult;
import com.brinovo.android.backspin.navigation.model.snap.SnapResult;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * Takes a location and calculates the best intersection onto the graph.
 *
 * If the location can be projected onto an edge that is not blocked by barriers,
 * the projection onto that edge is returned, otherwise the closest node.
 */
public class LocationSnapper {

    /**
     * snap is synchronized because nodeDistances and the barrier detector cache are shared across
     * calls.
     */
    private List<Region> regions;
    private RegionFinder regionFinder;
    private List<GraphNode> nodes;
    /**
     * Rebuilt by every findClosestNodes call and read by findBestSnap within the same snap.
     */
    private Map<GraphNode, Double> nodeDistances;
    private Map<Region, BarrierDetector> barrierDetectors;

    public LocationSnapper(List<Region> regions, List<GraphNode> nodes) {
        // regions is copied, but nodes is kept by reference, so changes to the caller's list are
        // seen here.
        this.regions = new ArrayList<>(regions);
        this.nodes = nodes;
        regionFinder = new RegionFinder();
        barrierDetectors = new HashMap<>();
    }

    /**
     * Returns the location on the graph that is nearest to the given location within its region
     *
     * @param location to snap on graph
     * @return snap result or null, if no snapping point can be found
     */
    public synchronized SnapResult snap(IndoorLocation location) {
        // 1. find region from location
        Region region = regionFinder.findRegionForLocation(regions, location);
        if (region == null) {
            Logger.Navigation.e("Could not find a region close to the location. Something seems to be wrong with the provided KML file.");
            return null;
        }

        // 2. find nodes that are in that region and none too far
        List<GraphNode> closeNodes = findClosestNodes(region, location);
        if (closeNodes.size() == 0) {
            Logger.Navigation.e("Could not find an intersection nor a close node. Something went wrong, maybe the path-set is incomplete?");
            return null;
        }

        // 3. among all close nodes, find intersection point if segment intersects the connected line
        // or find the closest node if the line does not intersect
        // and return
        return findBestSnap(region, location, closeNodes);
    }

    private List<GraphNode> findClosestNodes(Region region, IndoorLocation location) {
        List<GraphNode> result = new LinkedList<>();
        nodeDistances = new HashMap<>();
        BarrierDetector barrierDetector = getBarrierDetector(region);

        // Starting at MAX_VALUE lets the first unblocked node in the region always be accepted.
        double closeBy = Double.MAX_VALUE;
        int nodesInRegion = 0;

        // iterate over a copy of the node list
        List<GraphNode> copy = new ArrayList<>(nodes);

        for (GraphNode node : copy) {
            // early out: wrong KML region
            if (node.getRegion().getId() != region.getId()) {
                continue;
            }

            nodesInRegion++;

            double newDistance = MapUtil.manhattanDistance(location.getLatLng(), node.getLatLng());
            // The window is 2.5 times the smallest Manhattan distance accepted so far, and it
            // shrinks as closer nodes appear. For example, a node at 10 is accepted first; a node
            // at 4 then narrows the limit to 10, so a later node at 11 is rejected while the
            // earlier one stays.
            boolean withinCloseRange = isWithinCloseRange(closeBy, newDistance);
            boolean intersects = barrierDetector.intersectsAny(node.getLatLng(), location.getLatLng());

            // early out: node is too far away or separated by barriers
            if (!withinCloseRange || intersects) {
                continue;
            }

            closeBy = Math.min(newDistance, closeBy);
            result.add(node);

            // remember the real distance for sorting
            nodeDistances.put(node, node.getLatLng().distanceTo(location.getLatLng()));
        }

        // sort by the previously calculated distances, which are stored in the map
        Collections.sort(result, new Comparator<GraphNode>() {
            public int compareByDistance(GraphNode node1, GraphNode node2) {
                return nodeDistances.get(node1).compareTo(nodeDistances.get(node2));
            }

            @Override
            public int compare(GraphNode node1, GraphNode node2) {
                return compareByDistance(node1, node2);
            }
        });

        Logger.Navigation.d("LineIntersector: found " + result.size() + " closest nodes (" + nodesInRegion + " in region)");

        return result;
    }

    private boolean isWithinCloseRange(double closeBy, double newDistance) {
        // For example, closeBy 4 accepts distances up to 10.
        return closeBy == Double.MAX_VALUE || newDistance <= closeBy * 2.5;
    }

    /**
     * Walks the nodes nearest first. The node fallback applies only while no result exists yet, so
     * afterwards only edge projections can replace the result.
     */
    private SnapResult findBestSnap(Region region, IndoorLocation location, List<GraphNode> closeNodes) {
        SnapResult intersection = null;

        for (GraphNode node : closeNodes) {
            // the distance from the location to the node
            double closestDistance = nodeDistances.get(node);

            // the difference from the location to the currently evaluated node
            double deltaLocNode = location.getLatLng().differenceTo(node.getLatLng());

            for (GraphNode neighbour : node.getNeighbours()) {

                // early out: neighbour is in different region or not part of the graph
                if (neighbour.getRegion().getId() != node.getRegion().getId() || !nodes.contains(neighbour)) {
                    continue;
                }

                double deltaLocNeigh = location.getLatLng().differenceTo(neighbour.getLatLng());
                double deltaNodeNeigh = node.getLatLng().differenceTo(neighbour.getLatLng());

                double dDelta = deltaLocNeigh - deltaNodeNeigh;

                // early out: neighbour is too far off compared to the node
                if (dDelta > 2.5D * deltaLocNode) {
                    continue;
                }

                double d = location.getLatLng().distanceTo(neighbour.getLatLng());
                // dd is the detour of going through the location instead of along the edge; it is
                // 0 when the location lies on the edge. For example, node 4 away, neighbour 6 away
                // and edge length 8 give dd 2, which is below 6, so the edge is kept.
                double dd = d + closestDistance - node.getLatLng().distanceTo(neighbour.getLatLng());
                double dddd = 1.5D * closestDistance;

                // early out: neighbour is too far away from intersection point between node and neighbour to current location
                if (dd >= dddd) {
                    continue;
                }

                Point point;
                if ((point = projectOntoSegment(region, node, neighbour, location)) == null) {
                    continue;
                }

                double lessthan = point.distanceTo(location.getLatLng().getPoint2D());
                if (intersection == null || lessthan < intersection.getDistance()) {
                    intersection = new EdgeSnapResult(dDelta, lessthan, MapUtil.pointToLatLng(point), node, neighbour);
                    // Stops checking this node's other neighbours after the first accepted
                    // projection.
                    break;
                }
            }

            // no intersection point found, fall back to the node itself
            if (intersection == null) {
                intersection = new NodeSnapResult(
                        location.getLatLng().differenceTo(node.getLatLng()),
                        location.getLatLng().distanceTo(node.getLatLng()),
                        node.getLatLng(), node);
            }
        }

        return intersection;
    }

    private Point projectOntoSegment(Region themeRegion, GraphNode thisNode, GraphNode neighbor, IndoorLocation userLocation) {
        // project location onto distance
        Point p1 = thisNode.getPoint();
        Point p2 = neighbor.getPoint();

        // foot is the position on the line spanned between node and neighbour that is perpendicular to the user location
        Point foot = MapUtil.perpendicularFoot(userLocation.getLatLng().getPoint2D(), p1, p2);

        // if the foot is not in bounding-box of segment, it cannot intersect.
        if (!MapUtil.isWithinSegmentBox(foot, p1, p2)) {
            return null;
        }

        // if the segment is intersected by barriers, return null as well
        BarrierDetector barrierDetector = getBarrierDetector(themeRegion);
        // Tests the line from the foot to the user, not the edge itself.
        if (barrierDetector.intersectsAny(MapUtil.pointToLatLng(foot), userLocation.getLatLng())) {
            return null;
        }

        return foot;
    }

    /**
     * One detector per region for the snapper's lifetime. The barriers are copied once, so later
     * changes to a region's barriers are not seen.
     */
    private BarrierDetector getBarrierDetector(Region region) {
        BarrierDetector barrierDetector = barrierDetectors.get(region);
        if (barrierDetector == null) {
            barrierDetector = new BarrierDetector(new LinkedList<>(region.getBarriers()));
            barrierDetectors.put(region, barrierDetector);
        }
        return barrierDetector;
    }
}
