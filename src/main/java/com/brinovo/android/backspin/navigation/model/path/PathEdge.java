/*
 * Path point that lies on the edge between two graph nodes, keeping both end nodes alongside the
 * distance, bearing and position inherited from PathPoint.
 */
package com.brinovo.android.backspin.navigation.model.path;

import com.brinovo.android.backspin.common.model.position.LatLng;
import com.brinovo.android.backspin.navigation.model.graph.GraphNode;

public class PathEdge extends PathPoint {

    private GraphNode from;

    private GraphNode to;

    public PathEdge(double distance, double bearing, LatLng position, GraphNode from, GraphNode to) {
        super(distance, bearing, position);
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
