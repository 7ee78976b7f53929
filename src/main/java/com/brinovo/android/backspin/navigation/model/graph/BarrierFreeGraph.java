/*
 * Builds a Graph whose neighbour filter drops links whose detail is marked not barrier free. Links
 * with no detail are kept, and the parent still gives their edges barrierFree true.
 */
package com.brinovo.android.backspin.navigation.model.graph;

import com.brinovo.android.backspin.common.model.navigation.NavigationGraph;
import com.brinovo.android.backspin.common.model.navigation.NavigationPointNeighbourDetail;

import java.util.List;

/**
 * A graph implementation which ignores all neighbours that are not barrier free.
 */
public class BarrierFreeGraph extends Graph {
    public BarrierFreeGraph(List<? extends NavigationGraph> navigationGraphs) {
        super(navigationGraphs);
    }

    @Override
    protected boolean isNeighbourAllowed(NavigationPointNeighbourDetail neighbourDetail) {
        // A null detail is allowed because Graph itself treats a link without detail as barrier
        // free.
        return neighbourDetail == null || neighbourDetail.isBarrierFree();
    }
}
