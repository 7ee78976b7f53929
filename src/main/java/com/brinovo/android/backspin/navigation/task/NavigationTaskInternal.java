package com.brinovo.android.backspin.navigation.task;

import android.os.AsyncTask;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.brinovo.android.backspin.common.config.GlobalConfig;
import com.brinovo.android.backspin.common.log.Logger;
import com.brinovo.android.backspin.common.model.position.IndoorLocation;
import com.brinovo.android.backspin.common.model.position.LatLng;
import com.brinovo.android.backspin.common.utils.MapUtil;
import com.brinovo.android.backspin.common.utils.collection.CollectionUtil;
import com.brinovo.android.backspin.common.utils.collection.Finder;
import com.brinovo.android.backspin.navigation.GraphManager;
import com.brinovo.android.backspin.navigation.model.LocationList;
import com.brinovo.android.backspin.navigation.model.graph.Graph;
import com.brinovo.android.backspin.navigation.model.graph.GraphEdge;
import com.brinovo.android.backspin.navigation.model.graph.GraphNode;
import com.brinovo.android.backspin.navigation.model.snap.EdgeSnapResult;
import com.brinovo.android.backspin.navigation.model.snap.SnapResult;
import com.brinovo.android.backspin.navigation.model.snap.NodeSnapResult;
import com.brinovo.android.backspin.navigation.model.route.Route;
import com.brinovo.android.backspin.navigation.model.route.RouteLeg;
import com.brinovo.android.backspin.navigation.routing.ShortestPathFinder;
import com.brinovo.android.backspin.navigation.routing.PathHelper;
import com.brinovo.android.backspin.navigation.routing.LocationSnapper;
import com.brinovo.android.backspin.navigation.routing.PathFinder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Calculates the route from the current position through the given legs
 */
public class NavigationTaskInternal {
    // Instance variables
    private NavigationFinishedListener finishedListener;
    /**
     * Copy of legs made when the graph loads, so reaching a waypoint never changes the caller's
     * list. It is null before that.
     */
    private List<LocationList> remainingLegs;
    private GraphManager navigationProvider;
    private List<LocationList> legs;
    private NavigationStartedListener startedListener;
    private WaypointListener waypointListener;
    private PositionSnappedListener positionSnappedListener;
    private boolean keepOrder;
    private boolean barrierFree;
    /**
     * These four nullable settings are filled from the global config once the graph has loaded.
     */
    private Boolean optimiseRoute;
    private Double reachedDistance;
    private Double rerouteDistance;
    private Double snappingThreshold;

    private RouteTask routeTask;
    /**
     * Until ready, only the latest updatePosition call is kept. Earlier pending calls are
     * overwritten and never answered.
     */
    private boolean ready;
    private IndoorLocation pendingLocation;
    private RouteCallback pendingListener;

    private Graph graph;
    private PathHelper routeOptimizer;
    private LocationSnapper locationMapper;
    private PathFinder routeFinder;

    /**
     * Last delivered route. It is null before the first one and after a failure, which forces a
     * full recalculation.
     */
    private Route route;
    /**
     * Position of the most recently started calculation, not a waypoint. Rerouting is measured
     * from here.
     */
    private IndoorLocation destination;
    private IndoorLocation origin;
    /**
     * Nodes of the current route in travel order. Snapping inserts into this list and trims it.
     */
    private List<GraphNode> routeNodes;
    /**
     * Both maps are created on the first full calculation and are keyed by IndoorLocation
     * equality.
     */
    private Map<IndoorLocation, SnapResult> locationModels;
    private Map<IndoorLocation, GraphNode> locationNodes;

    public NavigationTaskInternal(GraphManager navigationProvider,
                  @NonNull List<LocationList> legs,
                  @Nullable NavigationStartedListener startedListener,
                  @Nullable NavigationFinishedListener finishedListener,
                  @Nullable WaypointListener waypointListener,
                  @Nullable PositionSnappedListener positionSnappedListener,
                  boolean keepOrder,
                  boolean barrierFree,
                  Boolean optimiseRoute,
                  Double reachedDistance,
                  Double rerouteDistance,
                  Double snappingThreshold) {
        this.navigationProvider = navigationProvider;
        this.legs = legs;
        this.finishedListener = finishedListener;
        this.startedListener = startedListener;
        this.waypointListener = waypointListener;
        this.positionSnappedListener = positionSnappedListener;
        this.keepOrder = keepOrder;
        this.barrierFree = barrierFree;
        this.optimiseRoute = optimiseRoute;
        this.reachedDistance = reachedDistance;
        this.rerouteDistance = rerouteDistance;
        this.snappingThreshold = snappingThreshold;
        // The graph loads asynchronously, so the task is not ready when the constructor returns.
        loadGraph();
    }

    /**
     * Removes the given location from the location maps.
     *
     * @param location the location to be removed
     */
    private void removeLocation(final IndoorLocation location) {
        // The model must be read before removal to know whether this class created a node for it.
        SnapResult model = locationModels.get(location);
        locationModels.remove(location);

        // when the model is an intersection we also remove the corresponding node
        if (model instanceof EdgeSnapResult) {
            // Only intersection nodes were added to the graph by this class. The node of a
            // NodeSnapResult belongs to the graph and stays.
            removeNodeFromGraph(locationNodes.get(location));
        }
        locationNodes.remove(location);
    }

    /**
     * Sends a finish callback to the listener if all legs are finished.
     *
     * @return true if scenario isFinished, else false
     */
    private boolean notifyIfFinished() {
        // check if remaining Legs empty
        if (this.finishedListener != null && remainingLegs.size() == 0) {
            finishedListener.onNavigationFinished();
            return true;
        }
        // Also reached with no legs left when there is no finished listener, so the route is still
        // delivered.
        return false;
    }

    /**
     * Creates a location model for every location of the given leg
     *
     * @param leg the leg containing the locations
     * @return list of created location models for each location
     */
    private List<SnapResult> createModelsForLeg(LocationList
                                                    leg) {
        List<SnapResult> locationModels = new ArrayList<>();
        for (IndoorLocation location : leg.getLocations()) {
            locationModels.add(addLocationModel(location));
        }
        return locationModels;
    }

    /**
     * Removes the current origin and sets a new origin.
     *
     * @param origin the new origin to be set
     */
    private void setOrigin(IndoorLocation origin) {
        // remove previous origin from location maps
        if (this.origin != null) {
            // Dropping the old origin first keeps its intersection node from lingering in the
            // graph.
            removeLocation(this.origin);
        }
        this.origin = origin;
        addLocationModel(origin);

        // add edges from new origins to all intermediate destinations
        for (LocationList leg : legs) {
            for (IndoorLocation location : leg.getLocations()) {
                // Covers all legs, not only remaining ones. connectEdges ignores pairs that are
                // not on the same graph edge.
                connectEdges(origin, location);
            }
        }
    }

    /**
     * Removes the given node including all its neighbours and edges
     *
     * @param node the node to be removed
     */
    private void removeNodeFromGraph(final GraphNode node) {
        // Unlinks the node from each neighbour, in both the neighbour set and the neighbour's
        // edges.
        for (final GraphNode neighbour : node.getNeighbours()) {
            neighbour.getNeighbours().remove(node);

            // remove edge from neighbour edge collection
            neighbour.getEdges().remove(CollectionUtil.find(neighbour.getEdges(), new Finder<GraphEdge>() {
                @Override
                public boolean matches(GraphEdge graphEdge) {
                    return graphEdge.getTo().equals(node);
                }
            }));
        }

        // remove all edges from graph
        for (GraphEdge edge : new ArrayList<>(graph.getEdges())) {
            // The loop runs over a copy, so removing from the graph's edge list does not throw
            // ConcurrentModificationException.
            if (edge.getFrom().equals(node) || edge.getTo().equals(node)) {
                graph.getEdges().remove(edge);
            }
        }

        // remove the node from graph
        graph.getNodes().remove(node);
    }

    /**
     * Creates a new location model for the given location and adds it to the location maps
     *
     * @param location location to be added
     */
    private SnapResult addLocationModel(IndoorLocation location) {
        // A model that is neither an intersection nor a node gets no entry in locationNodes, so
        // nodesOfLeg yields null for it.
        SnapResult model = locationMapper.snap(location);

        // add the model to the location maps
        locationModels.put(location, model);

        // create intersection node and add it to the node map
        if (model instanceof EdgeSnapResult) {
            // An intersection gets a fresh node spliced into the graph between the edge's two
            // endpoints.
            GraphNode node = addIntersectionNode((EdgeSnapResult) model);
            locationNodes.put(location, node);
        } else if (model instanceof NodeSnapResult) {
            locationNodes.put(location, ((NodeSnapResult) model).getNode());
        }
        return model;
    }

    /**
     * Used to load the graph to calculate the routes
     */
    private void loadGraph() {
        // Graph loading runs off the calling thread, and everything below happens in the provider
        // callback.
        AsyncTask.execute(new Runnable() {
            @Override
            public void run() {
                navigationProvider.requestGraph(barrierFree, new GraphManager.GraphListener() {
                    @Override
                    public void onGraphReady(Graph graph) {
                        GlobalConfig config = navigationProvider.getConfigurationManager().getGlobalConfig();
                        NavigationTaskInternal.this.graph = graph;
                        routeOptimizer = new PathHelper();
                        locationMapper = new LocationSnapper(graph.getRegions(), graph.getNodes());
                        routeFinder = new ShortestPathFinder();
                        remainingLegs = new ArrayList<>(legs);
                        if (reachedDistance == null) {
                            reachedDistance = config.getDestinationReachedDistance().getValue();
                        }
                        if (rerouteDistance == null) {
                            rerouteDistance = config.getRoutePathSnappingThresholdDistance().getValue();
                        }
                        if (snappingThreshold == null) {
                            snappingThreshold = config.getRoutePathSnappingThresholdDistance().getValue();
                        }
                        if (optimiseRoute == null) {
                            optimiseRoute = config.getRouteOptimisationEnabled().getValue();
                        }

                        // if pending location or pending listener is already set update position
                        ready = true;
                        // Config defaults are filled and ready is set before the replay. The
                        // replayed updatePosition then starts a task that reads those values,
                        // instead of being stored as pending again.
                        if (pendingLocation != null && pendingListener != null) {
                            updatePosition(pendingLocation, pendingListener);
                            pendingLocation = null;
                            pendingListener = null;
                        }
                    }
                });
            }
        });
    }

    /**
     * Removes the given leg from the location maps
     *
     * @param leg the leg to be removed
     */
    private void removeLeg(LocationList leg) {
        for (IndoorLocation location : leg.getLocations()) {
            removeLocation(location);
        }
    }

    /**
     * If locationModels null, then initialize location maps
     */
    private void ensureInitialized() {
        if (locationModels == null) {
            // Deferred until the first calculation because mapping needs the locationMapper
            // created when the graph loads.
            initMaps();
        }
    }

    /**
     * Initialises the maps for the locations
     */
    private void initMaps() {
        locationModels = new HashMap<>();
        locationNodes = new HashMap<>();

        // create location models for all intermediate destinations
        for (LocationList leg : legs) {
            // The returned model lists are discarded; only the map entries matter.
            createModelsForLeg(leg);
        }
    }

    /**
     * Adds GraphEdge to the graph
     */
    private GraphEdge addEdge(GraphNode from, GraphNode to) {
        // Cost is the haversine distance between the nodes. The edge is only added to the graph
        // list, so callers attach it to the node.
        GraphEdge edge = new GraphEdge(
                from,
                to,
                MapUtil.haversineDistance(from.getLatLng(), to.getLatLng()));
        this.graph.getEdges().add(edge);
        return edge;
    }

    /**
     * Add a GraphNode that represents an intersection
     */
    private GraphNode addIntersectionNode(EdgeSnapResult intersection) {
        // The new node takes its region from the edge's from node.
        GraphNode node = new GraphNode(
                intersection.getPosition().getLatitude(),
                intersection.getPosition().getLongitude(),
                intersection.getFrom().getRegion());

        // connect intersection node
        node.getNeighbours().add(intersection.getFrom());
        node.getNeighbours().add(intersection.getTo());

        // connect neighbour nodes
        intersection.getFrom().getNeighbours().add(node);
        intersection.getTo().getNeighbours().add(node);

        // Four directed edges link the new node both ways to each endpoint. The original from-to
        // link is kept.
        intersection.getTo().getEdges().add(addEdge(intersection.getTo(), node));
        intersection.getFrom().getEdges().add(addEdge(intersection.getFrom(), node));
        node.getEdges().add(addEdge(node, intersection.getFrom()));
        node.getEdges().add(addEdge(node, intersection.getTo()));

        // add the intersection node to the graph
        graph.getNodes().add(node);
        return node;
    }

    /**
     * Creates a Route with a single step and a distance of 0.
     * The destination is snapped at the start location
     *
     * @param node snapped position node
     * @return a Route with one step
     */
    private Route singleStepRoute(GraphNode node) {
        // Zero distance, zero estimate, identical start and end, direction 0, no edge type and
        // weight 1.0.
        List<RouteLeg> steps = new ArrayList<>();
        IndoorLocation endLocation = new IndoorLocation(node.getLatLng(), node.getLevel().getLevelNumber());
        IndoorLocation startLocation = endLocation;
        steps.add(new RouteLeg(
                0.0,
                0,
                startLocation,
                endLocation,
                0.0,
                null,
                true,
                1.0
        ));
        return new Route(steps);
    }

    /**
     * Builds a Route and distance estimation for given nodes
     */
    private Route buildRoute(List<GraphNode> nodes) {
        List<RouteLeg> steps = new ArrayList<>();

        // n nodes give n-1 steps, and fewer than two nodes give a route with no steps.
        GraphNode prevNode = null;
        for (GraphNode node : nodes) {
            if (prevNode != null) {
                // find edge between two nodes and get edge type using the previous edge
                GraphEdge edge = this.graph.findEdge(prevNode, node);
                // Consecutive nodes need not share a graph edge. One example is the snapped node
                // created during recalculation, which is never added to the graph.
                if (edge == null) {
                    // fall back to a direct edge when the graph has none
                    edge = new GraphEdge(prevNode, node, prevNode.getLatLng().distanceTo(node.getLatLng()));
                }

                // create step from data stored on both edges
                long estimation = Math.round(edge.getCost() / 0.0011111);
                // The estimate above is the edge cost divided by 0.0011111 and rounded, e.g. a
                // cost of 10 gives round(9000.09) = 9000. The step distance is taken from the edge
                // separately.
                IndoorLocation startLocation = new IndoorLocation(prevNode.getLatLng(), prevNode.getLevel().getLevelNumber());
                IndoorLocation endLocation = new IndoorLocation(node.getLatLng(), node.getLevel().getLevelNumber());
                steps.add(new RouteLeg(
                        edge.getDistance(),
                        estimation,
                        startLocation,
                        endLocation,
                        PathHelper.bearingBetween(startLocation.getLatLng(), endLocation.getLatLng()),
                        edge.getType(),
                        true,
                        edge.getWeight()));
            }
            prevNode = node;
        }

        return new Route(steps);
    }

    /**
     * Converts a given leg into a list of graph nodes
     *
     * @param leg the leg
     * @return a list of graph nodes retrieved from the given locations
     */
    private List<GraphNode> nodesOfLeg(LocationList leg) {
        List<GraphNode> nodes = new ArrayList<>();
        for (IndoorLocation location : leg.getLocations()) {
            // Unmapped locations give null entries, which callers must tolerate.
            nodes.add(locationNodes.get(location));
        }
        return nodes;
    }

    /**
     * If both locations map to intersections between the same two nodes, then connect both
     * corresponding graph nodes
     *
     * @param from the location representing the from point of the edge
     * @param to   the location representing the to point of the edge
     */
    private void connectEdges(IndoorLocation from, IndoorLocation to) {
        // check if both locations are intersections on the same edge
        SnapResult fromModel = locationModels.get(from);
        SnapResult toModel = locationModels.get(to);
        // A direct link is added only when both are intersections on the same graph edge, in
        // either direction.
        if (!(fromModel instanceof EdgeSnapResult
                && toModel instanceof EdgeSnapResult)) {
            return;
        }
        EdgeSnapResult intersection = (EdgeSnapResult) fromModel;
        EdgeSnapResult otherIntersection = (EdgeSnapResult) toModel;
        if (!(intersection.getFrom().equals(otherIntersection.getFrom()) && intersection.getTo().equals(otherIntersection.getTo())
                || intersection.getFrom().equals(otherIntersection.getTo()) && intersection.getTo().equals(otherIntersection.getFrom()))) {
            return;
        }

        // same edge, we can directly connect the two locations with an edge
        GraphNode fromNode = locationNodes.get(from);
        GraphNode toNode = locationNodes.get(to);
        // The link is one-way: toNode gets no neighbour or edge back to fromNode.
        fromNode.getNeighbours().add(toNode);
        GraphEdge edge = new GraphEdge(
                fromNode,
                toNode,
                MapUtil.haversineDistance(fromNode.getLatLng(), toNode.getLatLng()));
        fromNode.getEdges().add(edge);
        graph.getEdges().add(edge);
    }

    /**
     * Handles the callback when routeCalculated is finished
     *
     * @param route calculated Route
     */
    private void handleRouteCalculated(Route route) {
        // Once every leg is reached there is nothing left to check.
        if (remainingLegs.isEmpty()) {
            return;
        }
        // get first remaining Leg
        LocationList leg = remainingLegs.get(0);
        // Requires at least one remaining leg. The route is cut at the first node of that leg for
        // which truncateTo returns a route.
        Route truncatedRoute = null;
        for (GraphNode node : nodesOfLeg(leg)) {
            if (node == null) {
                continue;
            }
            truncatedRoute = route.truncateTo(new IndoorLocation(node.getLatLng(), node.getLevel().getLevelNumber()));
            if (truncatedRoute != null) {
                break;
            }
        }

        // Check if waypoint is reached
        if (truncatedRoute == null || truncatedRoute.getTotalDistance() <= reachedDistance) {
            // waypoint reached
            remainingLegs.remove(leg);
            // The waypoint counts as reached when the remaining distance is at most
            // reachedDistance, e.g. 3.2 with a reachedDistance of 5. It also counts when no leg
            // node lies on the route. Removing the leg also removes its intersection nodes from
            // the graph.
            removeLeg(leg);
            if (waypointListener != null) {
                waypointListener.onWaypointReached(leg);
            }
        }
    }

    /**
     * Creates a LocationMapper with the graph's regions and the current route nodes.
     *
     * Repeatedly used initialization of a LocationMapper should instead create an instance of
     * LocationMapper directly so that it could be reused.
     *
     * @param location location to be mapped
     * @return a mapped location for the given location or null if unmappable
     */
    public SnapResult resolveLocation(IndoorLocation location) {
        // Maps onto the current route nodes only, not the whole graph, with a new mapper on every
        // call.
        return new LocationSnapper(graph.getRegions(), routeNodes).snap(location);
    }

    /**
     * Updates the current position based on the given IndoorLocation and calculates a route to the
     * next destination which will be updated through the provided routeCallback.
     *
     * Checks if the route should be recalculated in case it was recently finished
     *
     * @param location      the position to consider in calculations.
     * @param routeCallback the listener to be notified when finished calculating the route.
     */
    public void updatePosition(@NonNull IndoorLocation location, @NonNull RouteCallback routeCallback) {
        if (!ready) {
            pendingLocation = location;
            pendingListener = routeCallback;
            return;
        }

        // A running task that gets cancelled always leads to a new calculation. Otherwise small
        // moves are ignored while a route exists.
        if (!this.cancelTask()) {
            // check if there is a route which is not old
            if (this.destination != null && this.route != null) {
                // reroute only if user moves from last origin point
                if (this.destination.getDistanceTo(location) < rerouteDistance) {
                    // Returns without calling the callback, e.g. a move of 2 with a
                    // rerouteDistance of 3. Since destination changes only when a task starts,
                    // small moves add up until they exceed the threshold.
                    return;
                }
            }
        }

        // store new destination
        this.destination = location;
        // Stored before the task is created, because the snapping code reads this field rather
        // than the task's copy.
        routeTask = new RouteTask(location, routeCallback);
        routeTask.execute();
    }

    /**
     * Cancels the running route calculation
     *
     * @return true if cancelled else false
     */
    public boolean cancelTask() {
        if (routeTask != null && !routeTask.isCancelled()) {
            // Returns false when the task has already completed.
            return routeTask.cancel(true);
        }
        return false;
    }

    /**
     * Runs one route calculation in the background. Its result and callback apply only if it is
     * not cancelled.
     */
    private class RouteTask extends AsyncTask<Void, Void, Void> {
        /**
         * Shadows the outer field. The full calculation uses this copy, while snapping uses the
         * outer field, which a later updatePosition may change.
         */
        private IndoorLocation destination;
        private RouteCallback listener;
        private Route result;

        public RouteTask(IndoorLocation destination, RouteCallback listener) {
            this.destination = destination;
            this.listener = listener;
        }

        /**
         * Calculates the intersection of the possible route and the current position
         *
         * @return the nearest intersection to the current position, or null if route is null
         */
        private SnapResult findSnappedPoint() {
            // Snapping needs a previous route; without one the full route is calculated.
            if (route == null) {
                return null;
            }
            // calculate the intersection of the possible route and the current position
            SnapResult snappedPoint = resolveLocation(NavigationTaskInternal.this.destination);
            // The point is used only within snappingThreshold of the position, e.g. 1.5 away with
            // a threshold of 2. Otherwise the full route is recalculated.
            if (snappedPoint == null) {
                return null;
            }

            // check if current position is inside the snapping threshold, if so, continue from the snapped point
            return snappedPoint.getPosition().distanceTo(NavigationTaskInternal.this.destination.getLatLng()) <= snappingThreshold
                    ? snappedPoint : null;
        }

        /**
         * Calculates the Route from the intersection snappedPoint
         *
         * @param snappedPoint the intersection to base the route calculation on
         */
        private void calculateFromSnappedPoint(SnapResult snappedPoint) {
            // get or create intersection node at correct position in list
            GraphNode node;
            if (snappedPoint instanceof NodeSnapResult) {
                node = ((NodeSnapResult) snappedPoint).getNode();
            } else {
                // A new node splits the from-to edge. The direct neighbour link between the
                // endpoints is dropped from the shared graph nodes, so they now connect only
                // through this node.
                EdgeSnapResult intersection = (EdgeSnapResult) snappedPoint;
                node = new GraphNode(snappedPoint.getPosition().getLatitude(), snappedPoint.getPosition().getLongitude(), intersection.getFrom().getRegion());
                node.getNeighbours().add(intersection.getFrom());
                node.getNeighbours().add(intersection.getTo());
                intersection.getFrom().getNeighbours().add(node);
                intersection.getTo().getNeighbours().add(node);
                intersection.getFrom().getNeighbours().remove(intersection.getTo());
                intersection.getTo().getNeighbours().remove(intersection.getFrom());
                int index1 = routeNodes.indexOf(intersection.getFrom());
                int index2 = routeNodes.indexOf(intersection.getTo());
                // Both endpoints must be on the current route, otherwise an Error is thrown on the
                // background thread.
                if (index1 == -1 || index2 == -1) {
                    throw new Error("intersection nodes not on navigation graph");
                }
                // Inserted right after the earlier endpoint, e.g. endpoints at 3 and 4 put the
                // node at 4.
                routeNodes.add(Math.min(index1, index2) + 1, node);
            }

            // remove all nodes that are not relevant anymore
            routeNodes = routeNodes.subList(routeNodes.indexOf(node), routeNodes.size());
            // routeNodes now starts at the snapped node and drops the nodes already passed. It is
            // a view over the previous list.
            result = buildRoute(routeNodes);

            if (positionSnappedListener != null) {
                // Reported at the level of the current position.
                positionSnappedListener.onPositionSnapped(new IndoorLocation(snappedPoint.getPosition(), NavigationTaskInternal.this.destination.getLevel()));
            }
        }

        /**
         * Calculates the entire route from current position, or origin
         */
        private void calculateFullRoute() {
            Logger.Navigation.i("NavigationTaskInternal calculation started");
            // make sure locations are mapped

            ensureInitialized();

            // The maps must exist before setOrigin, and the origin must be mapped before its node
            // is read below.
            setOrigin(destination);

            // sort waypoints if keepOrder is false
            if (!keepOrder) {
                remainingLegs = routeOptimizer.sortedByDistance(destination, remainingLegs);
            }

            // current node is origin
            routeNodes = new ArrayList<>();
            // If the position cannot be mapped to a node, result stays null and onRouteFailed
            // follows.
            routeNodes.add(locationNodes.get(destination));
            GraphNode currentNode = locationNodes.get(destination);
            if (currentNode == null) {
                return;
            }

            // iterate over the remaining legs and set the Route result
            for (LocationList leg : remainingLegs) {
                // Cancellation is checked once per leg.
                if (isCancelled()) {
                    // return as soon as possible if task is already cancelled
                    return;
                }
                List<GraphNode> nodes = nodesOfLeg(leg);
                // Already standing on a leg's node ends the calculation with a single step, and
                // later legs are not routed.
                if (nodes.contains(currentNode)) {
                    // the start position is already on the destination, handled here
                    Logger.Navigation.d("StartNode equals DestinationNode, " +
                            "returning Route with a single RouteLeg");
                    result = singleStepRoute(currentNode);
                    return;
                }
                GraphNode[] toNodes = CollectionUtil.toArray(GraphNode.class, nodes);
                List<GraphNode> path = routeFinder.findPath(graph, currentNode, toNodes);
                // A missing path leaves result null, which is reported as a failure.
                if (path == null) {
                    // Route cannot be calculated
                    return;
                }
                routeNodes.addAll(path);
                // The next leg is routed from the end of this path.
                currentNode = routeNodes.get(routeNodes.size() - 1);
            }

            // if optimisation enabled optimise route
            if (optimiseRoute) {
                // optimiseRoute is non-null here because it was filled when the graph loaded.
                routeNodes = routeOptimizer.simplifyPath(routeNodes);
            }
            result = buildRoute(routeNodes);
        }

        @Override
        protected Void doInBackground(Void... params) {
            // check if necessary to calculate from current location or complete route
            SnapResult snappedPoint = findSnappedPoint();
            // A snapped point allows a partial update of the existing route; otherwise everything
            // is recalculated.
            if (snappedPoint != null) {
                calculateFromSnappedPoint(snappedPoint);
            } else {
                calculateFullRoute();
            }
            return null;
        }

        @Override
        protected void onCancelled() {
            // After cancellation onPostExecute is not called, so neither callback fires for this
            // task.
            Logger.Navigation.i("NavigationTaskInternal calculation cancelled");
            routeTask = null;
        }

        @Override
        protected void onPostExecute(Void param) {
            Logger.Navigation.i("NavigationTaskInternal calculation finished");
            if (result != null) {
                // Leg progress is handled before delivery, so a reached final leg ends the
                // navigation instead of delivering a route.
                handleRouteCalculated(result);

                // check if navigation is finished
                if (notifyIfFinished()) {
                    return;
                }

                if (positionSnappedListener != null) {
                    if (destination != null) {
                        // Resolved against routeNodes, which this calculation may have replaced.
                        SnapResult snapped = resolveLocation(destination);
                        if (snapped != null) {
                            LatLng position = snapped.getPosition();
                            positionSnappedListener.onPositionSnapped(new IndoorLocation(position, destination.getLevel()));
                        }
                    }
                }

                // A result with no legs is neither delivered nor reported as failed.
                if (result.getLegs().size() > 0) {
                    // Started fires on the first delivered route, and again after a failure,
                    // because a failure resets route to null.
                    boolean isInitial = route == null;
                    route = result;
                    listener.onRouteCalculated(route);
                    if (startedListener != null && isInitial) {
                        startedListener.onNavigationStarted();
                    }
                }
            } else {
                String errorMessage = "NavigationTaskInternal could not calculate a route";
                if(barrierFree) {
                    errorMessage += " - Maybe no barrier free round possible?";
                }
                Logger.Navigation.w(errorMessage);
                // Clearing route makes the next update always recalculate fully.
                route = null;
                listener.onRouteFailed();
            }
            routeTask = null;
        }
    }
}
