/*
 * Path point that sits at a single graph node, adding that node to the distance, bearing and
 * position held by PathPoint.
 */
package com.brinovo.android.backspin.navigation.model.path;

import com.brinovo.android.backspin.common.model.position.LatLng;
import com.brinovo.android.backspin.navigation.model.graph.GraphNode;

public class PathNode extends PathPoint {

    private GraphNode node;

    public PathNode(double distance, double bearing, LatLng position, GraphNode node) {
        super(distance, bearing, position);
        this.node = node;
    }

    public GraphNode getNode() {
        return node;
    }
}
