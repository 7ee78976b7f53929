/*
 * Turns a list of vertices into a mesh drawn as one triangle fan that is visible from both sides
 * and transparent. The vertices keep their input order and each one gets its own index, so vertex
 * 0 is the shared corner of every triangle in the fan.
 */
package com.brinovo.android.backspin.favendomap.geometry.polygon;

import android.opengl.GLES20;

import com.brinovo.android.backspin.common.utils.collection.CollectionUtil;

import org.rajawali3d.Object3D;

import java.util.ArrayList;
import java.util.List;

import org.rajawali3d.math.vector.Vector3;

public class PolygonObject extends Object3D {

    public PolygonObject(List<Vector3> vector3s) {
        super();
        buildBuffers(vector3s, true);
    }

    private void buildBuffers(List<Vector3> vector3s, boolean fillVertices) {
        setDoubleSided(true);
        setTransparent(true);
        setDrawingMode(GLES20.GL_TRIANGLE_FAN);
        List<Float> vectors = new ArrayList<>();
        List<Integer> indices = new ArrayList<>();
        int i = 0;
        for (Vector3 vector3 : vector3s) {
            vectors.add((float) vector3.x);
            vectors.add((float) vector3.y);
            vectors.add(Math.abs((float) vector3.z));
            indices.add(i);
            i++;
        }

        // Only positions and indices are supplied; normals, texture coordinates and colors are
        // passed as empty arrays.
        setData(CollectionUtil.toFloatArray(vectors), new float[0], new float[0], new float[0], CollectionUtil.toIntArray(indices), fillVertices);
    }
}
