/*
 * Holds one directed connection between two nodes, together with its type, weight, distance and
 * barrier-free flag. The shorter constructors fill in defaults in a chain, giving weight 1,
 * barrier free true and a null type. Routing cost is weight times distance.
 */
package com.brinovo.android.backspin.navigation.model.graph;

import java.io.Serializable;

/**
 * Connects two {@link GraphNode}s in a {@link Graph}.
 */
public class GraphEdge implements Serializable {
    private GraphNode from;
    private GraphNode to;
    private String type;
    private double weight;
    private double distance;
    private boolean barrierFree;

    /**
     * Weight 1 makes the cost equal to the distance.
     */
    public GraphEdge(GraphNode from, GraphNode to, double distance) {
        this(from, to, 1, distance);
    }

    public GraphEdge(GraphNode from, GraphNode to, double weight, double distance) {
        this(from, to, weight, distance, true);
    }

    /**
     * A null type here matches what Graph uses for links that have no detail.
     */
    public GraphEdge(GraphNode from, GraphNode to, double weight, double distance, boolean isBarrierFree) {
        this(from, to, null, weight, distance, isBarrierFree);
    }

    public GraphEdge(GraphNode from, GraphNode to, String type, double weight, double distance, boolean isBarrierFree) {
        this.from = from;
        this.to = to;
        this.type = type;
        this.distance = distance;
        this.weight = weight;
        this.barrierFree = isBarrierFree;
    }

    public GraphNode getTo() {
        return to;
    }

    public double getDistance() {
        return distance;
    }

    public GraphNode getFrom() {
        return from;
    }

    public String getType() { return type; }

    public double getWeight() {
        return weight;
    }

    /**
     * The product of weight and distance, so weight 1.5 over distance 20 gives 30; a weight of
     * zero makes the edge cost nothing.
     */
    public double getCost() {
        return getWeight() * getDistance();
    }

    public boolean isBarrierFree() {
        return barrierFree;
    }

    @Override
    public String toString() {
        // Reads like "3 -> 7 : 12.0*1.0", and fails if either endpoint is null.
        return getFrom().getId() + " -> " + getTo().getId() + " : " + getDistance() + "*" + getWeight();
    }
}
