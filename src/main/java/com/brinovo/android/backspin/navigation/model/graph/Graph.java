/*
 * Turns regions of navigation points into nodes and directed edges that a router can walk.
 * Construction runs in two passes: createNodes registers every point by id, and linkNodes then
 * resolves each point's neighbour links against that index. During linking,
 * collectNeighbourDetails pairs each link with its detail record and asks isNeighbourAllowed, so
 * subclasses can filter edges. Each node keeps its own neighbour and edge lists, and the graph
 * keeps a flat list of all edges. The copy constructor rebuilds nodes and edges so the copy can be
 * changed on its own, but it shares the region list with the source.
 */
package com.brinovo.android.backspin.navigation.model.graph;

import android.util.SparseArray;

import com.brinovo.android.backspin.common.model.navigation.NavigationGraph;
import com.brinovo.android.backspin.common.model.navigation.NavigationPoint;
import com.brinovo.android.backspin.common.model.navigation.NavigationPointNeighbourDetail;
import com.brinovo.android.backspin.common.model.navigation.NavigationPointNeighbourLink;
import com.brinovo.android.backspin.common.model.navigation.Region;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Graph of nodes and edges built from the navigation points of regions.
 */
public class Graph {
    /**
     * Every node in insertion order, including nodes whose id was later reused in nodesById.
     */
    private List<GraphNode> nodes;
    /**
     * Flat list of all directed edges, used by findEdge and by the copy constructor.
     */
    private List<GraphEdge> edges;
    private List<Region> regions;
    /**
     * Index from navigation point id to node; linking and copying both rely on it to resolve ids.
     */
    private SparseArray<GraphNode> nodesById;

    /**
     * Leaves regions unset; loadRegions assigns it right after.
     */
    private Graph() {
        nodes = new ArrayList<>();
        edges = new ArrayList<>();
        nodesById = new SparseArray<>();
    }

    /**
     * Builds fresh nodes first so that each copied edge can be pointed at the new nodes through
     * nodesById rather than at the source graph's nodes.
     */
    public Graph(Graph graph) {
        regions = graph.getRegions();
        nodesById = new SparseArray<>();
        List<GraphNode> copyNodes = new ArrayList<>();
        for (GraphNode node : graph.getNodes()) {
            GraphNode newNode = new GraphNode(node.getId(), node.getLatLng().getLatitude(),
                    node.getLatLng().getLongitude(), node.getRegion());
            copyNodes.add(newNode);
            nodesById.put(newNode.getId(), newNode);
        }

        List<GraphEdge> copyEdges = new ArrayList<>();
        for (GraphEdge edge : graph.getEdges()) {
            // Looks endpoints up by id, so an edge whose endpoint id is missing from the copy gets
            // a null node here.
            GraphNode from = nodesById.get(edge.getFrom().getId());
            GraphNode to = nodesById.get(edge.getTo().getId());
            GraphEdge newEdge = new GraphEdge(from, to, edge.getType(), edge.getWeight(),
                    edge.getDistance(), edge.isBarrierFree());
            copyEdges.add(newEdge);


            // New nodes start with empty lists, so neighbours and edges end up in the order the
            // source's edge list gives.
            List<GraphNode> neighbours = from.getNeighbours();
            if (neighbours == null) {
                neighbours = new ArrayList<>();
            }
            neighbours.add(to);
            from.setNeighbours(neighbours);

            List<GraphEdge> fromEdges = from.getEdges();
            if (fromEdges == null) {
                fromEdges = new ArrayList<>();
            }
            fromEdges.add(newEdge);

            from.setEdges(fromEdges);
        }

        nodes = new ArrayList<>();
        edges = new ArrayList<>();
        nodes.addAll(copyNodes);
        edges.addAll(copyEdges);
    }

    /**
     * Merges the regions of all given graphs in list order into a single graph.
     */
    public Graph(List<? extends NavigationGraph> navigationGraphs) {
        this(extractRegions(navigationGraphs));
    }

    /**
     * Regions are kept as a fixed-size list view of the given array.
     */
    public Graph(Region... regions) {
        this();
        loadRegions(regions);
    }

    /**
     * Prefers stored detail values and falls back to defaults, so a link with no detail gets
     * weight 1.0, a distance from the two coordinates, type null and barrierFree true. For
     * example, a detail with distance 10 and weight 2 gives an edge of cost 20.
     */
    private GraphEdge createEdge(GraphNode from, GraphNode to, NavigationPointNeighbourDetail neighbourDetail) {
        double edgeDistance;
        if (neighbourDetail != null && neighbourDetail.getDistance() != null) {
            edgeDistance = neighbourDetail.getDistance();
        } else {
            // Only used when the detail has no distance of its own.
            edgeDistance = from.getLatLng().distanceTo(to.getLatLng());
        }

        GraphEdge edge = new GraphEdge(from, to,
                neighbourDetail != null ? neighbourDetail.getNeighbourType() : null,
                neighbourDetail != null && neighbourDetail.getWeight() != null ? neighbourDetail.getWeight() : 1.0,
                edgeDistance,
                neighbourDetail == null || neighbourDetail.isBarrierFree());
        return edge;
    }

    /**
     * Maps each allowed neighbour node to the detail that matched its link, or to null. Because
     * the map is keyed by node, two links to the same node keep only the later detail, and edge
     * order follows HashMap iteration.
     */
    private Map<GraphNode, NavigationPointNeighbourDetail> collectNeighbourDetails(NavigationPoint navigationPoint) {
        Map<GraphNode, NavigationPointNeighbourDetail> neighbours = new HashMap<>();

        // A working copy, so that matched details can be removed without touching the navigation
        // point.
        List<NavigationPointNeighbourDetail> neighbourDetails = new ArrayList<>(navigationPoint.getDetailedNeighbours());
        for (NavigationPointNeighbourLink neighbourLink : navigationPoint.getNeighbourLinks()) {
            // find detail for link if exists
            NavigationPointNeighbourDetail neighbourDetail = null;
            // Takes the first detail with the same server id and removes it, so a second link to
            // that id gets the next matching detail or none.
            for (int i = 0; i < neighbourDetails.size(); i++)
                if (neighbourLink.getServerId().equals(neighbourDetails.get(i).getNeighbour().getServerId())) {
                    neighbourDetail = neighbourDetails.get(i);
                    neighbourDetails.remove(i);
                    break;
                }

            // Null for ids that createNodes never added; such links are skipped.
            GraphNode to = nodesById.get(Integer.valueOf(neighbourLink.getServerId()));

            // only apply allowed neighbours
            if (to != null && isNeighbourAllowed(neighbourDetail))
                neighbours.put(to, neighbourDetail);
        }

        return neighbours;
    }

    /**
     * Nodes must all exist before linking, since links may point into any of the given regions.
     */
    private void loadRegions(Region... regions) {
        this.regions = Arrays.asList(regions);

        createNodes(regions);
        linkNodes(regions);
    }

    /**
     * Concatenates each graph's regions; with an empty list the result is an empty array and so an
     * empty graph.
     */
    private static Region[] extractRegions(List<? extends NavigationGraph> navigationGraphs) {
        List<Region> regions = new ArrayList<>();
        for (Object graph : navigationGraphs.toArray())
            regions.addAll(((NavigationGraph) graph).getRegions());
        return regions.toArray(new Region[regions.size()]);
    }

    private void createNodes(Region... regions) {
        for (Region region : regions) {
            for (NavigationPoint navigationPoint : region.getNavigationPoints()) {
                GraphNode node = new GraphNode(navigationPoint.getId(),
                        navigationPoint.getLatitude(),
                        navigationPoint.getLongitude(),
                        region);
                nodes.add(node);
                // A repeated id replaces the earlier node in the index, but both nodes stay in the
                // nodes list.
                nodesById.put(navigationPoint.getId(), node);
            }
        }
    }

    /**
     * Replaces each node's neighbour and edge lists with the ones built from its links, while also
     * adding those edges to the shared edge list.
     */
    private void linkNodes(Region... regions) {
        for (Region region : regions) {
            for (NavigationPoint navigationPoint : region.getNavigationPoints()) {
                GraphNode node = nodesById.get(navigationPoint.getId());
                assert node != null;
                Map<GraphNode, NavigationPointNeighbourDetail> neighbours = collectNeighbourDetails(navigationPoint);
                // Neighbours and edges come from the same map, so the neighbour at each position
                // matches the target of the edge at that position.
                node.setNeighbours(new ArrayList<>(neighbours.keySet()));
                List<GraphEdge> edgesPerNode = new ArrayList<>();
                for (Map.Entry<GraphNode, NavigationPointNeighbourDetail> entry : neighbours.entrySet()) {
                    edgesPerNode.add(createEdge(node, entry.getKey(), entry.getValue()));
                }
                edges.addAll(edgesPerNode);
                node.setEdges(edgesPerNode);
            }
        }
    }

    /**
     * Checks if a neighbour can be added to the graph.
     * This method is overridden on BarrierFreeGraph to ignore neighbours that are not barrierfree.
     * @param neighbourDetail to check if the neighbour has the appropriate attributes. can be null
     * @return true if the neighbour may be added, false otherwise
     */
    protected boolean isNeighbourAllowed(NavigationPointNeighbourDetail neighbourDetail) {
        return true;
    }

    /**
     * Linear scan over all edges that returns the first match, or null if there is none; GraphNode
     * does not override equals, so the nodes are compared by identity.
     */
    public GraphEdge findEdge(GraphNode from, GraphNode to) {
        for (GraphEdge edge : edges)
            if (edge.getFrom().equals(from) && edge.getTo().equals(to))
                return edge;
        return null;
    }

    /**
     * Returns the live list, so changes made by a caller alter this graph.
     */
    public List<GraphEdge> getEdges() {
        return edges;
    }

    public List<GraphNode> getNodes() {
        return nodes;
    }

    public List<Region> getRegions() {
        return regions;
    }
}
