package com.brinovo.android.backspin.navigation.routing;

import com.brinovo.android.backspin.navigation.model.graph.Graph;
import com.brinovo.android.backspin.navigation.model.graph.GraphNode;

import java.util.List;

/**
 * Interface for implementation of pathfinding algorithm.
 */
public interface PathFinder {

    /**
     * Returns a path between the source node and one of the destination nodes.
     *
     * @param graph        the graph to search in
     * @param source       the node to start from
     * @param destinations the end nodes to route to
     * @return any path between source node and any node of destinations, or null, if no such path exists.
     */
    List<GraphNode> findPath(Graph graph, GraphNode source, GraphNode... destinations);
}
