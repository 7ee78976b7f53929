/*
 * A node of a point quadtree that is either a leaf holding items in a list or an internal node
 * with four children covering its quadrants; a null item list marks the internal state. add,
 * remove and collect route by the node's center in the same way, so an item is stored in exactly
 * one leaf and is found along the path its point selects. A leaf splits once it already holds the
 * per-node limit and has not reached the depth cap. subdivide turns a leaf into an internal node
 * by creating the children and re-adding its items.
 */
package com.brinovo.android.backspin.basemap.cluster;

import com.brinovo.android.backspin.common.model.position.Point;

import kotlin.collections.CollectionsKt;

import java.util.ArrayList;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;

/**
 * An internal node in a QuadTree @property bounds The bounds of this node @property depth The depth
 * of this node in the tree
 */
public final class QuadTreeChild {

    /**
     * Closed bounds: the collect filter treats points lying on an edge as inside.
     */
    private final TreeBounds bounds;
    /**
     * The root is built with depth 0, and each subdivision gives its children depth + 1.
     */
    private final int depth;
    /**
     * Non-null means this node is a leaf; subdivide sets it to null permanently, and from then on
     * every operation delegates to the four children.
     */
    private List<QuadItem> items;

    public QuadTreeChild(TreeBounds bounds, int depth) {
        Intrinsics.checkNotNullParameter(bounds, "bounds");
        this.bounds = bounds;
        this.depth = depth;
        // Every node starts as an empty leaf.
        this.items = new ArrayList();
    }

    /**
     * Adds a new item to this node or a subnode if maximum number
     * of items per node is exceeded.
     */
    public final void add(QuadItem item) {
        Intrinsics.checkNotNullParameter(item, "item");

        List<QuadItem> currentItems = this.items;
        // Once the node has been split this is 0, so the split test below cannot fire twice on the
        // same node.
        int size = currentItems != null ? currentItems.size() : 0;

        // With a limit of 64, the 65th add to a leaf splits it first; at depth 30 the split is
        // skipped and the leaf list keeps growing without bound.
        if (size >= QuadTreeKt.getMaxItemsPerNode() && this.depth < QuadTreeKt.getMaxDepth()) {
            this.subdivide();
        }

        // Read again after the possible split, because subdivide may just have set items to null.
        List<QuadItem> targetItems = this.items;
        if (targetItems == null) {
            Point center = this.bounds.getCenter();
            double y = item.getPoint().getY();
            double centerY = center.getY();
            double x = item.getPoint().getX();
            double centerX = center.getX();
            QuadTreeChild child;
            String propertyName;
            // The comparisons are strict, so a point exactly on the center line goes to the bottom
            // or left child. For bounds 0..512 the center is (256, 256): the point (256, 300) has
            // y > 256, giving top, and x not > 256, giving left, so it lands in topLeft, whose x
            // range ends at 256.
            if (y > centerY) {
                if (x > centerX) {
                    child = this.topRightChild;
                    if (child == null) {
                        propertyName = "topRight";
                        Intrinsics.throwUninitializedPropertyAccessException(propertyName);
                    }
                } else {
                    child = this.topLeftChild;
                    if (child == null) {
                        propertyName = "topLeft";
                        Intrinsics.throwUninitializedPropertyAccessException(propertyName);
                    }
                }
            } else if (x > centerX) {
                child = this.bottomRightChild;
                if (child == null) {
                    propertyName = "bottomRight";
                    Intrinsics.throwUninitializedPropertyAccessException(propertyName);
                }
            } else {
                child = this.bottomLeftChild;
                if (child == null) {
                    propertyName = "bottomLeft";
                    Intrinsics.throwUninitializedPropertyAccessException(propertyName);
                }
            }
            // The child may split again in turn, so an item can travel down several levels in a
            // single add.
            child.add(item);
        } else {
            if (targetItems == null) {
                Intrinsics.throwNpe();
            }
            targetItems.add(item);
        }
    }

    /**
     * Removes an item from this node or a subnode.
     */
    public final boolean remove(QuadItem item) {
        Intrinsics.checkNotNullParameter(item, "item");

        List<QuadItem> targetItems = this.items;
        if (targetItems == null) {
            Point point = item.getPoint();
            Point center = this.bounds.getCenter();
            String propertyName;
            QuadTreeChild child;
            // Uses the same center tests as add, so an item is only found if its point still
            // matches the one it was inserted with.
            if (point.getY() > center.getY()) {
                if (point.getX() > center.getX()) {
                    child = this.topRightChild;
                    if (child == null) {
                        propertyName = "topRight";
                        Intrinsics.throwUninitializedPropertyAccessException(propertyName);
                    }

                    return child.remove(item);
                } else {
                    child = this.topLeftChild;
                    if (child == null) {
                        propertyName = "topLeft";
                        Intrinsics.throwUninitializedPropertyAccessException(propertyName);
                    }

                    return child.remove(item);
                }
            } else if (point.getX() > center.getX()) {
                child = this.bottomRightChild;
                if (child == null) {
                    propertyName = "bottomRight";
                    Intrinsics.throwUninitializedPropertyAccessException(propertyName);
                }

                return child.remove(item);
            } else {
                child = this.bottomLeftChild;
                if (child == null) {
                    propertyName = "bottomLeft";
                    Intrinsics.throwUninitializedPropertyAccessException(propertyName);
                }

                return child.remove(item);
            }
        } else {
            // At a leaf this is List.remove, which uses QuadItem.equals, removes at most one
            // matching entry and returns false when none is present.
            return targetItems != null ? targetItems.remove(item) : false;
        }
    }

    /**
     * Clears this node and subnodes.
     */
    public final void clear() {
        // Empties every leaf below this node but keeps the children, so a node that has been split
        // stays split after clearing.
        List<QuadItem> targetItems = this.items;
        if (targetItems == null) {
            QuadTreeChild child = this.topRightChild;
            if (child == null) {
                Intrinsics.throwUninitializedPropertyAccessException("topRight");
            }

            child.clear();
            child = this.topLeftChild;
            if (child == null) {
                Intrinsics.throwUninitializedPropertyAccessException("topLeft");
            }

            child.clear();
            child = this.bottomRightChild;
            if (child == null) {
                Intrinsics.throwUninitializedPropertyAccessException("bottomRight");
            }

            child.clear();
            child = this.bottomLeftChild;
            if (child == null) {
                Intrinsics.throwUninitializedPropertyAccessException("bottomLeft");
            }

            child.clear();
        } else {
            if (targetItems == null) {
                Intrinsics.throwNpe();
            }

            for (QuadItem item : targetItems) {
            }

            targetItems = this.items;
            if (targetItems == null) {
                Intrinsics.throwNpe();
            }

            // Only the list contents are emptied; items stays non-null, so the node remains a
            // leaf.
            targetItems.clear();
        }
    }

    /**
     * Collects all items contained by bounds into accumulator.
     */
    public final void collect(TreeBounds searchBounds, List<QuadItem> accumulator) {
        Intrinsics.checkNotNullParameter(searchBounds, "searchBounds");
        Intrinsics.checkNotNullParameter(accumulator, "accumulator");

        // An internal node visits only those quadrants whose bounds intersect the search area, and
        // it visits them in the order topRight, topLeft, bottomRight, bottomLeft, which sets the
        // order of results in the accumulator.
        List<QuadItem> targetItems = this.items;
        if (targetItems == null) {
            TreeBounds topRightBounds = this.bounds.getTopRightQuadrant();
            TreeBounds topLeftBounds = this.bounds.getTopLeftQuadrant();
            TreeBounds bottomRightBounds = this.bounds.getBottomRightQuadrant();
            TreeBounds bottomLeftBounds = this.bounds.getBottomLeftQuadrant();
            QuadTreeChild child;
            String propertyName;
            // The quadrant bounds are recomputed from this node's bounds, and they equal the
            // bounds subdivide gave each child.
            if (topRightBounds.intersects(searchBounds)) {
                child = this.topRightChild;
                if (child == null) {
                    propertyName = "topRight";
                    Intrinsics.throwUninitializedPropertyAccessException(propertyName);
                }

                child.collect(searchBounds, accumulator);
            }

            if (topLeftBounds.intersects(searchBounds)) {
                child = this.topLeftChild;
                if (child == null) {
                    propertyName = "topLeft";
                    Intrinsics.throwUninitializedPropertyAccessException(propertyName);
                }

                child.collect(searchBounds, accumulator);
            }

            if (bottomRightBounds.intersects(searchBounds)) {
                child = this.bottomRightChild;
                if (child == null) {
                    propertyName = "bottomRight";
                    Intrinsics.throwUninitializedPropertyAccessException(propertyName);
                }

                child.collect(searchBounds, accumulator);
            }

            if (bottomLeftBounds.intersects(searchBounds)) {
                child = this.bottomLeftChild;
                if (child == null) {
                    propertyName = "bottomLeft";
                    Intrinsics.throwUninitializedPropertyAccessException(propertyName);
                }

                child.collect(searchBounds, accumulator);
            }
        } else {
            if (targetItems == null) {
                Intrinsics.throwNpe();
            }

            for (QuadItem item : targetItems) {
                Point point = item.getPoint();
                // Containment is inclusive on all four sides; since each item lives in one leaf,
                // it is appended at most once per search.
                if (point.getX() <= searchBounds.getMaxX() && point.getX() >= searchBounds.getMinX()
                        && point.getY() <= searchBounds.getMaxY() && point.getY() >= searchBounds.getMinY()) {
                    accumulator.add(item);
                }
            }
        }
    }

    /**
     * Subdivides this node to smaller node, each of which cover
     * the quadrant in bounds: topRight, topLeft, bottomRight, bottomLeft.
     */
    public final void subdivide() {
        // Precondition: call this only on a leaf. On a node that is already split, items is null,
        // so nothing is re-added and the existing children, along with everything they hold, are
        // replaced.
        this.topRightChild = new QuadTreeChild(this.bounds.getTopRightQuadrant(), this.depth + 1);
        this.topLeftChild = new QuadTreeChild(this.bounds.getTopLeftQuadrant(), this.depth + 1);
        this.bottomRightChild = new QuadTreeChild(this.bounds.getBottomRightQuadrant(), this.depth + 1);
        this.bottomLeftChild = new QuadTreeChild(this.bounds.getBottomLeftQuadrant(), this.depth + 1);
        // Copy the current items so they can be redistributed to the new children
        List<QuadItem> currentItems = this.items;
        List old;
        if (currentItems != null) {
            old = CollectionsKt.toList((Iterable) currentItems);
        } else {
            old = null;
        }
        // Setting items to null before re-adding is what makes add route each old item to a child
        // instead of appending it back to this node.
        this.items = null;

        if (old != null) {
            for (QuadItem item : (List<QuadItem>) old) {
                // Each old item goes to one child; a child receives at most the 64 old items,
                // which is not more than the limit, so it does not split during this loop.
                this.add(item);
            }
        }
    }

    /**
     * These stay null until subdivide runs, and every access in this class checks for null and
     * throws naming the missing child.
     */
    public QuadTreeChild topRightChild;
    public QuadTreeChild topLeftChild;
    public QuadTreeChild bottomRightChild;
    public QuadTreeChild bottomLeftChild;
}
