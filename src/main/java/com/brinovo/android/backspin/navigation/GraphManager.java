package com.brinovo.android.backspin.navigation;

import android.os.AsyncTask;

import com.brinovo.android.backspin.common.config.ConfigurationManager;
import com.brinovo.android.backspin.common.log.Logger;
import com.brinovo.android.backspin.common.model.navigation.NavigationGraph;
import com.brinovo.android.backspin.common.model.navigation.Region;
import com.brinovo.android.backspin.common.model.position.IndoorLocation;
import com.brinovo.android.backspin.navigation.model.graph.BarrierFreeGraph;
import com.brinovo.android.backspin.navigation.model.graph.Graph;
import com.brinovo.android.backspin.navigation.model.snap.SnapResult;
import com.brinovo.android.backspin.navigation.routing.LocationSnapper;

import java.util.ArrayList;
import java.util.List;

/**
 * This manages and instantiates the graph of a floor planed map.
 */
public final class GraphManager {

    /**
     * A queued listener is called on the background build thread. Otherwise requestGraph calls it
     * on the caller's thread.
     */
    public interface GraphListener {

        /**
         * Called when the graph is successfully generated.
         *
         * @param graph A graph that contains all nodes and edges.
         */
        void onGraphReady(Graph graph);
    }

    private final ConfigurationManager configurationManager;
    /**
     * Listeners queued until the matching graph exists. Entries stay in these lists after being
     * notified.
     */
    private final List<GraphListener> pendingListeners = new ArrayList<>();
    private final List<GraphListener> pendingBarrierFreeListeners = new ArrayList<>();
    /**
     * Both graphs stay null until the background task in initialize has built them.
     */
    private Graph graph;
    private Graph barrierFreeGraph;
    private LocationSnapper snapper;

    public GraphManager(ConfigurationManager configurationManager) {
        this.configurationManager = configurationManager;
    }

    /**
     * Returns a copy of a Graph object.
     *
     * @param original The original graph to copy.
     * @return A new Graph object that is copied from the original.
     */
    private Graph copyGraph(Graph original) {
        // requestGraph hands out this copy instead of the stored instance.
        return new Graph(original);
    }

    /**
     * Returns the configuration manager that was initially passed to constructor.
     *
     * @return configuration manager
     */
    public ConfigurationManager getConfigurationManager() {
        return configurationManager;
    }

    /**
     * Snaps a location to its nearest neighbor that is outside of barriers.
     * If there is no neighbor or if the graph was not ready yet the same location will be returned.
     */
    public IndoorLocation snapLocation(final IndoorLocation locationToSnap) {
        // snapper is assigned by the background build, so calls made before it finishes get the
        // input back unchanged.
        if (snapper == null) {
            Logger.Navigation.w("location not snapped because graph initialization is not yet completed");
            return locationToSnap;
        }

        SnapResult snapResult = snapper.snap(locationToSnap);

        if (snapResult == null) {
            Logger.Navigation.i("location not snapped because no intersection point was found");
            return locationToSnap;
        } else {
            // Only the position is replaced; the level of the input is kept.
            IndoorLocation ret = new IndoorLocation(snapResult.getPosition(), locationToSnap.getLevel());
            Logger.Navigation.i("path snapped from " + locationToSnap.getLatLng() + " to " + snapResult.getPosition());
            return ret;
        }
    }

    /**
     * Generates graphs from region data.
     *
     * @param navigationGraphs navigation graphs the graph should be built from.
     */
    public void initialize(final List<? extends NavigationGraph> navigationGraphs) {
        // This returns immediately. The graphs, the snapper and the queued callbacks are produced
        // on AsyncTask's shared executor.
        AsyncTask.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    Graph theGraph = new Graph(navigationGraphs);
                    // the graph manager takes a list of NavigationGraph instances
                    // but the location snapper just needs all the regions from these
                    // graphs in a single list
                    List<Region> regions = new ArrayList<>();
                    for (NavigationGraph graph : navigationGraphs) {
                        regions.addAll(graph.getRegions());
                    }
                    snapper = new LocationSnapper(regions, theGraph.getNodes());

                    Logger.Navigation.i("initialized graph with " + theGraph.getNodes().size() + " nodes and " + theGraph.getEdges().size() + " edges");
                    // Queued listeners receive the stored instance itself, not the copy that
                    // requestGraph hands out.
                    synchronized (pendingListeners) {
                        for (GraphListener listener : pendingListeners) {
                            listener.onGraphReady(theGraph);
                        }
                        GraphManager.this.graph = theGraph;
                    }

                    // The barrier-free graph is built only after the normal one. An exception
                    // before this point leaves it unbuilt as well.
                    Graph barrierFreeGraph = new BarrierFreeGraph(navigationGraphs);
                    synchronized (pendingBarrierFreeListeners) {
                        for (GraphListener listener : pendingBarrierFreeListeners) {
                            listener.onGraphReady(barrierFreeGraph);
                        }
                        GraphManager.this.barrierFreeGraph = barrierFreeGraph;
                    }
                } catch (Exception e) {
                    // The exception is logged and swallowed. The graphs that were not built stay
                    // null, and their queued listeners are never called.
                    Logger.Navigation.e("error while generating graph", e);
                }
            }
        });
    }

    /**
     * Makes a request for a graph update.
     * If there is no graph, the listener will be stored and executed when a new graph is available.
     *
     * @param graphGeneratedListener graph generated callback method
     */
    public void requestGraph(boolean barrierFree, GraphListener graphGeneratedListener) {
        // barrierFree selects both the graph and the queue a not-yet-ready request joins.
        Graph theGraph;
        List<GraphListener> listeners;

        if (barrierFree) {
            theGraph = this.barrierFreeGraph;
            listeners = pendingBarrierFreeListeners;
        } else {
            theGraph = this.graph;
            listeners = pendingListeners;
        }

        // if the appropriate graph is not initialized yet, store the callback and return
        if (theGraph == null) {
            synchronized (listeners) {
                theGraph = barrierFree ? this.barrierFreeGraph : this.graph;
                if (theGraph == null) {
                    listeners.add(graphGeneratedListener);
                    return;
                }
            }
        }

        // return a copy of the graph
        graphGeneratedListener.onGraphReady(copyGraph(theGraph));
    }

}
