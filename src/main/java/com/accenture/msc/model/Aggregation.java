package com.accenture.msc.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * An ordered group of model elements. Subclasses react to each element added through
 * {@link #postAdd(Object)}.
 *
 * @param <T> the element type
 */
public class Aggregation<T> implements Serializable, Iterable<T> {

    /**
     * Marker of the types held by an aggregation.
     */
    public interface Element {
    }

    protected List<T> children;

    public Aggregation() {
        this(new ArrayList<T>());
    }

    public Aggregation(List<T> children) {
        this.children = children != null ? children : new ArrayList<T>();
    }

    /**
     * Appends the element, then hands it to {@link #postAdd(Object)}.
     */
    public void add(T element) {
        children.add(element);
        postAdd(element);
    }

    /**
     * Hook run after each {@link #add(Object)}; does nothing here.
     */
    public void postAdd(T element) {
    }

    public T get(int index) {
        return children.get(index);
    }

    public int size() {
        return children.size();
    }

    public boolean isEmpty() {
        return children.isEmpty();
    }

    public List<T> getChildren() {
        return children;
    }

    @Override
    public Iterator<T> iterator() {
        return children.iterator();
    }
}
