/*
 * A location in the graph, placed by latitude and longitude and carrying the level number of its
 * region, with its outgoing edges and neighbour nodes. The location and the 2D point are derived
 * once in the constructor, and later changes to the region do not update them. Graph fills the
 * edge and neighbour lists through the setters, which replace the lists rather than copy them.
 */
package com.brinovo.android.backspin.navigation.model.graph;

import com.brinovo.android.backspin.common.model.navigation.Level;
import com.brinovo.android.backspin.common.model.navigation.Region;
import com.brinovo.android.backspin.common.model.position.IndoorLocation;
import com.brinovo.android.backspin.common.model.position.LatLng;
import com.brinovo.android.backspin.common.model.position.Point;

import java.util.LinkedList;
import java.util.List;

/**
 * A node for a {@link Graph}.
 * Is usually linked to a NavigationPoint by id.
 */
public class GraphNode {
    /**
     * Null for nodes made with the constructor that takes no id.
     */
    private Integer id;
    private IndoorLocation location;
    /**
     * The region this node belongs to
     */
    private Region region;
    /**
     * Starts empty, so a node that is never linked reports no edges instead of null.
     */
    private List<GraphEdge> edges = new LinkedList<>();
    private List<GraphNode> neighbours = new LinkedList<>();
    private Point point;

    private GraphNode() {
        // intentionally left empty
    }

    /**
     * Builds a node with no id; Graph indexes nodes by id, so this node cannot be found through
     * that index.
     */
    public GraphNode(double latitude, double longitude, Region region) {
        this(null, latitude, longitude, region);
    }

    public GraphNode(Integer nodeId, double latitude, double longitude, Region region) {
        this();

        this.id = nodeId;
        // The region must not be null and must have a level, because its level number is read
        // here.
        location = new IndoorLocation(new LatLng(latitude, longitude), region.getLevel().getLevelNumber());
        this.region = region;
        // Cached from the location at construction.
        point = location.getLatLng().getPoint2D();
    }

    public List<GraphEdge> getEdges() {
        return edges;
    }

    public LatLng getLatLng() {
        return location.getLatLng();
    }

    /**
     * Read from the region on every call, unlike the level number stored in the location.
     */
    public Level getLevel() {
        return getRegion().getLevel();
    }

    public Integer getId() {
        return id;
    }

    public List<GraphNode> getNeighbours() {
        return neighbours;
    }

    public Point getPoint() {
        return point;
    }

    public Region getRegion() {
        return region;
    }

    /**
     * Stores the caller's list itself, so later changes to that list show up in this node.
     */
    public void setEdges(List<GraphEdge> edges) {
        this.edges = edges;
    }

    public void setNeighbours(List<GraphNode> neighbours) {
        this.neighbours = neighbours;
    }
}
