package com.brinovo.android.backspin.basemap.cluster;

import com.brinovo.android.backspin.common.model.position.Point;

import java.util.ArrayList;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;

/**
 * The root node of a QuadTree. The root node encloses the whole world. @property bounds The bounds
 * of the node. For the root node, the bounds are [[WORLD_BOUNDS]] @property items The items stored
 * at this node
 */
public final class QuadTree {

    private QuadTreeChild root;
    private final TreeBounds bounds;
    private final List<QuadItem> items;

    /**
     * Counts successful inserts minus successful removes. clear sets it back to 0.
     */
    private int itemCount;

    public QuadTree() {
        root = new QuadTreeChild(QuadTreeKt.getWorldBounds(), 0);
        items = new ArrayList<QuadItem>();
        bounds = QuadTreeKt.getWorldBounds();
    }

    /**
     * Inserts a new item into this node.
     * It is not inserted if it is out of bounds.
     * Return true if item is inserted, otherwise false.
     */
    public final boolean insert(QuadItem item) {
        Intrinsics.checkNotNullParameter(item, "item");

        Point point = item.getPoint();
        // The bounds test is inclusive, so a point lying exactly on an edge of the world bounds is
        // accepted. Points outside are rejected without touching the tree or the count.
        if (!(point.getX() > this.bounds.getMaxX())) {
            if (!(point.getX() < this.bounds.getMinX())) {
                if (!(point.getY() > this.bounds.getMaxY())) {
                    if (!(point.getY() < this.bounds.getMinY())) {
                        this.root.add(item);
                        this.itemCount++;
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Clears all sub-QuadTreeChild nodes and items.
     */
    public final void clear() {
        this.root.clear();
        // The old root is cleared first and then replaced by a fresh undivided root at depth 0, so
        // earlier subdivisions are dropped.
        this.root = new QuadTreeChild(QuadTreeKt.getWorldBounds(), 0);
        this.itemCount = 0;
    }

    /**
     * Removes an item from this node
     * It is not removed if it is out of bounds
     * Return true if item is removed, otherwise false.
     */
    public final boolean remove(QuadItem item) {
        Intrinsics.checkNotNullParameter(item, "item");

        Point point = item.getPoint();
        if (!(point.getX() > this.bounds.getMaxX())) {
            if (!(point.getX() < this.bounds.getMinX())) {
                if (!(point.getY() > this.bounds.getMaxY())) {
                    if (!(point.getY() < this.bounds.getMinY())) {
                        // The root follows the same quadrant path that insert used, so the item's
                        // point must equal the one it was inserted with. The count drops only on
                        // an actual removal.
                        boolean removed = this.root.remove(item);
                        if (removed) {
                            this.itemCount--;
                        }
                        return removed;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Searches the bounds for items.
     */
    public final List<QuadItem> search(TreeBounds searchBounds) {
        Intrinsics.checkNotNullParameter(searchBounds, "searchBounds");

        // Returns a new list on every call. It is empty when nothing lies in searchBounds.
        List<QuadItem> accumulator = new ArrayList();
        this.root.collect(searchBounds, accumulator);
        return accumulator;
    }
}
