/*
 * Stateless helpers that search iterables with a Finder, take the last list element, average
 * doubles and copy collections into typed or primitive arrays. The searches walk the items in
 * iteration order; only find stops early.
 */
package com.brinovo.android.backspin.common.utils.collection;

import java.lang.reflect.Array;
import java.util.Collection;
import java.util.List;

/**
 * Small helpers on collections and arrays.
 */
public final class CollectionUtil {

    private CollectionUtil() {
    }

    /**
     * The first element that matches, or null.
     */
    public static <T> T find(Iterable<T> items, Finder<T> finder) {
        // A matching null element also yields null, which callers cannot tell apart from no match.
        for (T item : items) {
            if (finder.matches(item)) {
                return item;
            }
        }
        return null;
    }

    /**
     * Adds every matching element to target and returns target.
     */
    public static <T, C extends Collection<T>> C findAllInto(Iterable<? extends T> items, C target, Finder<T> finder) {
        for (T item : items) {
            if (finder.matches(item)) {
                // Matches are appended after whatever target already holds, and duplicates are
                // kept if target allows them.
                target.add(item);
            }
        }
        return target;
    }

    /**
     * The last element, or null for an empty list.
     */
    public static <T> T last(List<T> items) {
        return items.isEmpty() ? null : items.get(items.size() - 1);
    }

    public static <T> T getLast(List<T> items) {
        return last(items);
    }

    /**
     * The arithmetic mean; 0 for no values.
     */
    public static double average(double... values) {
        if (values.length == 0) {
            return 0;
        }
        double sum = 0;
        for (double value : values) {
            sum += value;
        }
        // 1, 2 and 4 sum to 7, giving 7 / 3, about 2.333.
        return sum / values.length;
    }

    @SuppressWarnings("unchecked")
    public static <T> T[] toArray(Class<T> type, Collection<? extends T> items) {
        // Array.newInstance builds an array of the runtime element type, so the cast holds, and
        // toArray fills that exactly sized array and returns it.
        return items.toArray((T[]) Array.newInstance(type, items.size()));
    }

    public static float[] toFloatArray(Collection<? extends Number> items) {
        float[] result = new float[items.size()];
        int i = 0;
        for (Number item : items) {
            // floatValue can lose precision for large longs or doubles.
            result[i++] = item.floatValue();
        }
        return result;
    }

    public static int[] toIntArray(Collection<? extends Number> items) {
        int[] result = new int[items.size()];
        int i = 0;
        for (Number item : items) {
            // intValue truncates toward zero, so 2.9 gives 2, and wraps longs beyond the int
            // range.
            result[i++] = item.intValue();
        }
        return result;
    }
}
