package com.brinovo.android.backspin.favendomap.geometry.polyline.rajawali;

import android.graphics.Color;
import android.opengl.GLES20;

import com.brinovo.android.backspin.common.utils.collection.CollectionUtil;
import com.brinovo.android.backspin.favendomap.geometry.polyline.model.GeometryDescription;
import com.brinovo.android.backspin.favendomap.geometry.polyline.model.LineMesh;

import org.rajawali3d.Object3D;

import java.util.ArrayList;
import java.util.List;

import org.rajawali3d.math.vector.Vector3;

/**
 * line object for rajawali render system
 */
public class Line extends Object3D {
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
    public Line(List<Vector3> points, float lineWidth) {
        // Defaults to a black line with isWorldSpace true.
        this(points, lineWidth, Color.BLACK);
    }

    /**
     * constructs a line in the scene with the specified points, width and color
     * @param points list of points
     * @param lineWidth line width in the scene
     * @param color color of the line
     */
    public Line(List<Vector3> points, float lineWidth, int color) {
        this(points, lineWidth, color, true);
    }

    /**
     * constructs a line in the scene with the specified points, width and color
     * @param points list of points
     * @param lineWidth line width in the scene
     * @param color color of the line
     * @param isWorldSpace passed on with the geometry data
     */
    public Line(List<Vector3> points, float lineWidth, int color, boolean isWorldSpace) {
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
    protected void buildGeometry(List<Vector3> points, boolean isWorldSpace) {
        setDoubleSided(true);
        setTransparent(true);
        setDrawingMode(GLES20.GL_TRIANGLES);

        // fetch geometry of mesh
        LineMesh lineMesh = new LineMesh(points);
        GeometryDescription lineLineMesh = lineMesh.getDescription();

        // extract world space geometry for renderer
        List<Float> positions = new ArrayList<>();
        List<Float> normals = new ArrayList<>();
        List<Float> miters = new ArrayList<>();

        // Each vertex becomes three floats, and the third is taken as an absolute value. 3 points
        // give 6 vertices and 18 floats.
        for (Vector3 position : lineLineMesh.getPositions()) {
            positions.add((float)position.x);
            positions.add((float)position.y);
            positions.add(Math.abs((float) position.z));
        }

        for (Vector3 normal : lineLineMesh.getNormals()) {
            normals.add((float)normal.x);
            normals.add((float)normal.y);
            normals.add(Math.abs((float) normal.z));
        }

        // Miters get a fourth float, 1f, so each takes four floats. 6 vertices give 24 floats, not
        // 18.
        for (Vector3 miter : lineLineMesh.getMiters()) {
            miters.add((float)miter.x);
            miters.add((float)miter.y);
            miters.add(Math.abs((float) miter.z));
            miters.add(1f);
        }

        // The third slot is passed null. Positions, normals, miters and indices keep the order in
        // which LineMesh produced them, so index values address vertices by that order.
        setData(
                CollectionUtil.toFloatArray(positions),
                CollectionUtil.toFloatArray(normals),
                null,
                CollectionUtil.toFloatArray(miters),
                CollectionUtil.toIntArray(lineLineMesh.getIndices()),
                isWorldSpace
        );
    }
}
