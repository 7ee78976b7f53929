/*
 * Holds one line mesh's vertex positions, normals and miters, filled in parallel with one entry
 * per vertex, plus the triangle indices into them; the lists are kept by reference and returned as
 * they are.
 */
package com.brinovo.android.backspin.favendomap.geometry.polyline.model;

import java.util.List;

import org.rajawali3d.math.vector.Vector3;

public class GeometryDescription {
    private List<Vector3> positions;
    private List<Vector3> normals;
    private List<Vector3> miters;
    private List<Integer> indices;

    public GeometryDescription(List<Vector3> positions, List<Vector3> normals, List<Vector3> miters, List<Integer> indices) {
        this.positions = positions;
        this.normals = normals;
        this.miters = miters;
        this.indices = indices;
    }

    public List<Integer> getIndices() {
        return indices;
    }

    public List<Vector3> getNormals() {
        return normals;
    }

    public List<Vector3> getMiters() {
        return miters;
    }

    public List<Vector3> getPositions() {
        return positions;
    }
}
