/*
 * Finds the cheapest path from a source to any of several target nodes by relaxing edges round by
 * round. Each round expands the current frontier and keeps, for each node, the cheapest Candidate
 * path seen so far. The next frontier holds only the nodes whose candidate improved. Target nodes
 * are recorded but never expanded. findPath keeps its working state in instance fields and resets
 * them on entry, so one instance serves one call at a time.
 */
package com.brinovo.android.backspin.navigation.routing;

import com.brinovo.android.backspin.navigation.model.graph.Graph;
import com.brinovo.android.backspin.navigation.model.graph.GraphEdge;
import com.brinovo.android.backspin.navigation.model.graph.GraphNode;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

/**
 * Finds the shortest path using a breadth-first search algorithm
 */
public class ShortestPathFinder implements PathFinder {
    List<GraphEdge> edges;
    List<GraphNode> frontier;
    Candidate bestTarget;
    List<GraphNode> targets;
    HashMap<GraphNode, Candidate> bestCandidates;

    /**
     * Builds the next frontier from the nodes in the current one. A node may come back in a later
     * round whenever a cheaper path to it turns up.
     */
    private void expandFrontier() {
        List<GraphNode> newFrontier = new ArrayList<>();
        for (GraphNode from : frontier) {
            if (isTarget(from)) {
                continue;
            }
            for (GraphEdge e : from.getEdges()) {
                GraphNode to = e.getTo();
                Candidate candidate = new Candidate(bestCandidates.get(from), to, e.getCost());
                Candidate bestCandidate = bestCandidates.get(to);
                // A node is updated only when the new path is strictly cheaper, so equal-cost
                // alternatives keep the first path found.
                if (bestCandidate == null || candidate.getCost() < bestCandidate.getCost()) {
                    if (!newFrontier.contains(to)) {
                        newFrontier.add(to);
                    }
                    bestCandidates.put(to, candidate);

                    // Tracks the cheapest target reached so far across all rounds.
                    if (isTarget(to) && (bestTarget == null || candidate.getCost() < bestTarget.getCost())) {
                        bestTarget = candidate;
                    }
                }
            }
        }
        frontier = newFrontier;
    }

    private boolean isTarget(GraphNode node) {
        return targets.contains(node);
    }

    @Override
    public List<GraphNode> findPath(Graph graph, GraphNode source, GraphNode... newTargets) {
        targets = new LinkedList<GraphNode>(Arrays.asList(newTargets));
        frontier = new LinkedList<GraphNode>();
        frontier.add(source);
        edges = graph.getEdges();
        bestTarget = null;
        bestCandidates = new HashMap<GraphNode, Candidate>();
        bestCandidates.put(source, new Candidate(source));

        // loop while any frontier node is left
        while (!frontier.isEmpty()) {
            // Ends after a round in which no node's cost improved.
            expandFrontier();
        }

        // Also null when the source itself is a target, since targets are never expanded and the
        // source never becomes bestTarget.
        if (bestTarget == null) {
            return null;
        }

        // Drops the source from the path. Example: S, A, T becomes A, T.
        bestTarget.getNodes().remove(0);
        return bestTarget.getNodes();
    }

    /**
     * A path from the source and its summed edge cost. Each candidate copies its parent's list, so
     * extending one path never changes another.
     */
    public class Candidate {
        private ArrayList<GraphNode> nodes;
        private double cost;

        /**
         * Example: parent path S, A with cost 3, plus node B over an edge of cost 2, gives S, A, B
         * with cost 5.
         */
        public Candidate(Candidate candidate, GraphNode node, double cost) {
            this.nodes = new ArrayList<GraphNode>(candidate.getNodes());
            this.nodes.add(node);
            this.cost = candidate.getCost() + cost;
        }

        public Candidate(GraphNode from) {
            this.nodes = new ArrayList<GraphNode>();
            this.nodes.add(from);
            this.cost = 0;
        }

        public ArrayList<GraphNode> getNodes() {
            return nodes;
        }

        public double getCost() {
            return cost;
        }
    }
}
