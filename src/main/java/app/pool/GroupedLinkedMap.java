/*
 * Maps each key to a group of values and keeps the groups in a circular doubly linked list
 * anchored by a sentinel head, with a HashMap for lookup by key. get moves the key's group to the
 * front and pops that group's newest value. put appends a value to its group, and a new group is
 * linked at the tail. removeLast walks backward from the tail, so groups that have gone longest
 * without a get are drained first. Empty groups met during that walk are unlinked, removed from
 * the map and have their keys released. When a lookup finds an existing group, the key passed in
 * is a duplicate and is released, while the stored key stays in use.
 */
package app.pool;

import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

class GroupedLinkedMap<K extends Poolable, V> {

    /**
     * Sentinel entry with a null key; it points to itself when no groups exist, and every
     * traversal stops when it arrives back here.
     */
    private final LinkedEntry<K, V> head = new LinkedEntry<>();
    private final Map<K, LinkedEntry<K, V>> entries = new HashMap<>();

    /**
     * Also works for a brand-new entry: its prev and next are itself, so unlink just relinks it to
     * itself before it is spliced in after head.
     */
    private void makeHead(LinkedEntry<K, V> entry) {
        unlink(entry);
        entry.prev = head;
        entry.next = head.next;

        link(entry);
    }

    /**
     * Splices the entry in just before head, which is the end removeLast looks at first.
     */
    private void makeTail(LinkedEntry<K, V> entry) {
        unlink(entry);
        entry.prev = head.prev;
        entry.next = head;

        link(entry);
    }

    private static <K, V> void unlink(LinkedEntry<K, V> entry) {
        LinkedEntry<K, V> prev = entry.prev;
        LinkedEntry<K, V> next = entry.next;
        prev.next = next;
        next.prev = prev;
    }

    /**
     * Requires entry.prev and entry.next to be set already; points both neighbours at the entry.
     */
    private static <K, V> void link(LinkedEntry<K, V> entry) {
        LinkedEntry<K, V> next = entry.next;
        next.prev = entry;
        LinkedEntry<K, V> prev = entry.prev;
        prev.next = entry;
    }

    @Nullable
    public V get(K key) {
        LinkedEntry<K, V> entry = entries.get(key);
        if (entry == null) {
            // An unknown key gets an empty group at the front, so this call returns null and the
            // empty group stays until removeLast discards it.
            entry = new LinkedEntry<K, V>(key);
            entries.put(key, entry);
        } else {
            // The stored key is kept and the caller's equal key is released back to its pool.
            key.release();
        }
        makeHead(entry);
        return entry.removeLast();
    }

    public void put(K key, V value) {
        LinkedEntry<K, V> entry = entries.get(key);
        if (entry == null) {
            entry = new LinkedEntry<>(key);
            // Only new groups are positioned; put on an existing group leaves it where it is in
            // the list.
            makeTail(entry);
            entries.put(key, entry);
        } else {
            key.release();
        }
        entry.add(value);
    }

    @Nullable
    public V removeLast() {
        LinkedEntry<K, V> last = head;

        while (true) {
            last = last.prev;
            // LinkedEntry does not override equals, so this is an identity check against the
            // sentinel; a full loop means nothing is left and null is returned.
            if (last.equals(head)) return null;
            V removed = last.removeLast();
            if (removed != null) return removed;
            // An empty group is dropped and the walk continues with the next older one. For
            // example, with an empty tail group and a group of two values before it, that pass
            // removes the empty group and returns one of the two values.
            unlink(last);
            entries.remove(last.key);
            last.key.release();
        }
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder("GroupedLinkedMap( ");
        boolean hadKey = false;
        // Lists the groups from front to tail as "{key:count}".
        for (LinkedEntry<K, V> current = head.next; !current.equals(head); current = current.next) {
            hadKey = true;
            sb.append('{').append(current.key).append(':').append(current.size()).append("}, ");
        }
        if (hadKey) {
            // Removes the trailing ", " after the last group, e.g. "GroupedLinkedMap( {a:2}, {b:0}
            // )".
            sb.delete(sb.length() - 2, sb.length());
        }
        return sb.append(" )").toString();
    }


    private static class LinkedEntry<K, V> {
        final K key;
        LinkedEntry<K, V> prev = this;
        LinkedEntry<K, V> next = this;
        /**
         * Created on the first add, so size reports 0 until then.
         */
        private List<V> values;

        LinkedEntry() {
            this(null);
        }

        LinkedEntry(K key) {
            this.key = key;
        }

        public void add(V value) {
            if (values == null) {
                values = new ArrayList<>();
            }
            values.add(value);
        }

        @Nullable
        public V removeLast() {
            final int valueSize = size();
            // Takes from the end, so values within a group come out last in, first out.
            return valueSize > 0 ? values.remove(valueSize - 1) : null;
        }

        public int size() {
            return values != null ? values.size() : 0;
        }
    }
}
