/*
 * Snap result for a position that landed on a single graph node; the node is stored as given, next
 * to the bearing, distance and position kept by SnapResult.
 */
package com.brinovo.android.backspin.navigation.model.snap;

import com.brinovo.android.backspin.common.model.position.LatLng;
import com.brinovo.android.backspin.navigation.model.graph.GraphNode;

/**
 * A location snapped onto a node of the graph.
 */
public class NodeSnapResult extends SnapResult {
    private final GraphNode node;

    public NodeSnapResult(double bearing, double distance, LatLng position, GraphNode node) {
        super(bearing, distance, position);
        this.node = node;
    }

    public GraphNode getNode() {
        return node;
    }
}
