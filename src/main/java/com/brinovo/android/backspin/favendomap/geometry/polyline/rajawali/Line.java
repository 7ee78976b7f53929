package com.brinovo.android.backspin.favendomap.geometry.polyline.rajawali;

import android.graphics.Color;
import android.opengl.GLES20;

import com.brinovo.android.backspin.common.utils.collection.CollectionUtil;
import com.brinovo.android.backspin.favendomap.geometry.polyline.model.GeometryDescription;
import com.brinovo.android.backspin.favendomap.geometry.polyline.model.LineMesh;

import gn.d;

import java.util.ArrayList;
import java.util.List;

import un.a_2;

/**
 * line object for rajawali render system
 */
public class Line extends d {
    /**
     * width of the line in the scene
     */
    protected float lineWidth;
    /**
     * color of the line
     */
    protected int color;

    /**
     * constructs a black line in the scene with the specified points and width
     * @param points list of points
     * @param lineWidth line width in the scene
     */
    public Line(List<a_2> points, float lineWidth) {
        // Defaults to a black line with isWorldSpace true.
        this(points, lineWidth, Color.BLACK);
    }

    /**
     * constructs a line in the scene with the specified points, width and color
     * @param points list of points
     * @param lineWidth line width in the scene
     * @param color color of the line
     */
    public Line(List<a_2> points, float lineWidth, int color) {
        this(points, lineWidth, color, true);
    }

    /**
     * constructs a line in the scene with the specified points, width and color
     * @param points list of points
     * @param lineWidth line width in the scene
     * @param color color of the line
     * @param isWorldSpace passed on with the geometry data
     */
    public Line(List<a_2> points, float lineWidth, int color, boolean isWorldSpace) {
        super();
        this.lineWidth = lineWidth;
        this.color = color;

        // Throws the LineMesh Error when fewer than two points are given.
        buildGeometry(points, isWorldSpace);
    }

    /**
     * build geometry data for the model
     * @param points list of points
     * @param isWorldSpace passed on with the geometry data
     */
    protected void buildGeometry(List<a_2> points, boolean isWorldSpace) {
        n0(true);
        A0(true);
        o0(GLES20.GL_TRIANGLES);

        // fetch geometry of mesh
        LineMesh lineMesh = new LineMesh(points);
        GeometryDescription lineLineMesh = lineMesh.getDescription();

        // extract world space geometry for renderer
        List<Float> positions = new ArrayList<>();
        List<Float> normals = new ArrayList<>();
        List<Float> miters = new ArrayList<>();

        // Each vertex becomes three floats, and the third is taken as an absolute value. 3 points
        // give 6 vertices and 18 floats.
        for (a_2 position : lineLineMesh.getPositions()) {
            positions.add((float)position.d);
            positions.add((float)position.e);
            positions.add(Math.abs((float) position.k));
        }

        for (a_2 normal : lineLineMesh.getNormals()) {
            normals.add((float)normal.d);
            normals.add((float)normal.e);
            normals.add(Math.abs((float) normal.k));
        }

        // Miters get a fourth float, 1f, so each takes four floats. 6 vertices give 24 floats, not
        // 18.
        for (a_2 miter : lineLineMesh.getMiters()) {
            miters.add((float)miter.d);
            miters.add((float)miter.e);
            miters.add(Math.abs((float) miter.k));
            miters.add(1f);
        }

        // The third slot is passed null. Positions, normals, miters and indices keep the order in
        // which LineMesh produced them, so index values address vertices by that order.
        m0(
                CollectionUtil.toFloatArray(positions),
                CollectionUtil.toFloatArray(normals),
                null,
                CollectionUtil.toFloatArray(miters),
                CollectionUtil.toIntArray(lineLineMesh.getIndices()),
                isWorldSpace
        );
    }
}
