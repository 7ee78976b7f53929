package com.brinovo.android.backspin.favendomap.geometry.polyline.model;

import java.util.List;

import un.a_2;

/**
 * Holds the four lists exactly as passed in. The getters return those same list objects, so a
 * change made through a getter is visible to every holder.
 */
public class GeometryDescription {
    private List<a_2> positions;
    private List<a_2> normals;
    private List<a_2> miters;
    private List<Integer> indices;

    public GeometryDescription(List<a_2> positions, List<a_2> normals, List<a_2> miters, List<Integer> indices) {
        this.positions = positions;
        this.normals = normals;
        this.miters = miters;
        this.indices = indices;
    }

    public List<Integer> getIndices() {
        return indices;
    }

    public List<a_2> getNormals() {
        return normals;
    }

    public List<a_2> getMiters() {
        return miters;
    }

    public List<a_2> getPositions() {
        return positions;
    }
}
