/*
 * Keeps MapObject items in an androidx SortedList ordered by ascending getAltitude. All four
 * list-change callbacks are empty, so inserts, removals, moves and changes notify nothing. Two
 * items count as the same, and as having the same contents, only when they are equal. Both
 * accessors copy the current items into a new ArrayList while holding this list's monitor, so
 * their results are unaffected by later changes to the list.
 */
package com.brinovo.android.backspin.favendomap.render;

import androidx.recyclerview.widget.SortedList;

import kotlin.Unit;

import kotlin.collections.CollectionsKt;

import com.brinovo.android.backspin.favendomap.base.MapObject;

import java.util.ArrayList;
import java.util.List;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Intrinsics;

import kotlin.ranges.RangesKt;

public final class SortedListByZIndex extends SortedList<MapObject> {

    public SortedListByZIndex() {
        super(MapObject.class, new Callback<MapObject>() {
            @Override
            public int compare(MapObject o1, MapObject o2) {
                // Float.compare sorts lower altitudes first, puts −0.0 before 0.0 and places NaN
                // after every other value.
                return Float.compare(o1.getAltitude(), o2.getAltitude());
            }

            @Override
            public void onInserted(int position, int count) {

            }

            @Override
            public void onRemoved(int position, int count) {

            }

            @Override
            public void onMoved(int fromPosition, int toPosition) {

            }

            @Override
            public void onChanged(int position, int count) {

            }

            @Override
            public boolean areItemsTheSame(MapObject item1, MapObject item2) {
                // Intrinsics.areEqual is a null-safe equals.
                return Intrinsics.areEqual(item1, item2);
            }

            @Override
            public boolean areContentsTheSame(MapObject oldItem, MapObject newItem) {
                return areItemsTheSame(oldItem, newItem);
            }

        });
    }

    /**
     * The action runs over the snapshot while the monitor is still held, so any other block that
     * synchronizes on this list waits until every item has been visited.
     */
    public final void forEachObject(Function1<? super MapObject, Unit> action) {
        synchronized (this) {
            Iterable<MapObject> mapObjectArrayList = new ArrayList<>();
            for (int mapObject : RangesKt.until(0, size())) {
                ((ArrayList<MapObject>) mapObjectArrayList).add(get(mapObject));
            }
            for (MapObject obj : mapObjectArrayList) {
                action.invoke(obj);
            }
            Unit unit = Unit.INSTANCE;
        }
    }

    /**
     * The returned list is a separate copy taken under the monitor, so it is not backed by this
     * SortedList.
     */
    public final List<MapObject> getObjects() {
        List list;
        synchronized (this) {
            Iterable<MapObject> mapObjectArrayList = new ArrayList<>();
            for (int mapObject : RangesKt.until(0, size())) {
                ((ArrayList<MapObject>) mapObjectArrayList).add(get(mapObject));
            }
            list = CollectionsKt.toList(mapObjectArrayList);
        }
        return list;
    }
}
