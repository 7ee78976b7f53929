/*
 * Snap result for a position that lies between two graph nodes; it keeps the node at each end of
 * that edge next to the bearing, distance and position held by SnapResult, and stores both nodes
 * as given.
 */
package com.brinovo.android.backspin.navigation.model.snap;

import com.brinovo.android.backspin.common.model.position.LatLng;
import com.brinovo.android.backspin.navigation.model.graph.GraphNode;

/**
 * A location snapped onto the edge between two nodes of the graph.
 */
public class EdgeSnapResult extends SnapResult {
    private final GraphNode from;
    private final GraphNode to;

    public EdgeSnapResult(double bearing, double distance, LatLng position, GraphNode from, GraphNode to) {
        super(bearing, distance, position);
        this.from = from;
        this.to = to;
    }

    public GraphNode getFrom() {
        return from;
    }

    public GraphNode getTo() {
        return to;
    }
}
