/*
 * MarkerBoundingBox builds an axis-aligned box from two opposite 3D corners plus two ground points
 * for the remaining horizontal corners. The constructor derives all eight corners. Top corners
 * take the Z of topBackLeft and bottom corners take the Z of bottomFrontRight, while X and Y come
 * from whichever input names that corner. It then scans the eight corners for the minimum and
 * maximum on each axis. All fields are set once in the constructor and only read through the
 * getters afterward.
 */
package com.brinovo.android.backspin.favendomap.render;

import com.brinovo.android.backspin.common.model.position.OpenGlPoint;
import com.brinovo.android.backspin.common.model.position.Vector3D;

import kotlin.collections.CollectionsKt;


import kotlin.jvm.internal.FloatCompanionObject;
import kotlin.jvm.internal.Intrinsics;

public final class MarkerBoundingBox {
    private float minX;
    private float maxX;
    private float minY;
    private float maxY;
    private float minZ;
    private float maxZ;

    private Vector3D bottomBackLeft;
    private Vector3D bottomFrontLeft;
    private Vector3D bottomFrontRight;
    private Vector3D bottomBackRight;

    private Vector3D topBackLeft;
    private Vector3D topFrontLeft;
    private Vector3D topFrontRight;
    private Vector3D topBackRight;

    public MarkerBoundingBox(Vector3D topBackLeft, Vector3D bottomFrontRight, OpenGlPoint frontLeft, OpenGlPoint backRight) {
        Intrinsics.checkNotNullParameter(topBackLeft, "topBackLeft");
        Intrinsics.checkNotNullParameter(bottomFrontRight, "bottomFrontRight");
        Intrinsics.checkNotNullParameter(frontLeft, "frontLeft");
        Intrinsics.checkNotNullParameter(backRight, "backRight");

        this.topBackLeft = topBackLeft;
        // For example, topBackLeft (0, 10, 5) and bottomFrontRight (4, 0, 0) give bottomBackLeft
        // (0, 10, 0) and topFrontRight (4, 0, 5).
        this.bottomBackLeft = new Vector3D(topBackLeft.getX(), topBackLeft.getY(), bottomFrontRight.getZ());
        // The front-left and back-right corners take only X and Y from the ground points; their Z
        // comes from the two 3D corners.
        this.topFrontLeft = new Vector3D(frontLeft.getX(), frontLeft.getY(), topBackLeft.getZ());
        this.bottomFrontLeft = new Vector3D(frontLeft.getX(), frontLeft.getY(), bottomFrontRight.getZ());
        this.topBackRight = new Vector3D(backRight.getX(), backRight.getY(), topBackLeft.getZ());
        this.bottomBackRight = new Vector3D(backRight.getX(), backRight.getY(), bottomFrontRight.getZ());
        this.topFrontRight = new Vector3D(bottomFrontRight.getX(), bottomFrontRight.getY(), topBackLeft.getZ());
        this.bottomFrontRight = bottomFrontRight;
        // Minimums start at Float.MAX_VALUE and maximums at -(MAX_VALUE - 1), which in float
        // equals -MAX_VALUE, so the first corner replaces every starting value.
        FloatCompanionObject floatCompanion = FloatCompanionObject.INSTANCE;
        this.minX = floatCompanion.getMAX_VALUE();
        this.maxX = -(floatCompanion.getMAX_VALUE() - 1.0F);
        this.minY = floatCompanion.getMAX_VALUE();
        this.maxY = -(floatCompanion.getMAX_VALUE() - 1.0F);
        this.minZ = floatCompanion.getMAX_VALUE();
        this.maxZ = -(floatCompanion.getMAX_VALUE() - 1.0F);
        // Each extreme depends only on the inputs: X and Y come from topBackLeft, frontLeft,
        // backRight and bottomFrontRight, and Z from the two 3D corners. With the example above
        // plus frontLeft (0, 0) and backRight (4, 10), the box spans X 0 to 4, Y 0 to 10 and Z 0
        // to 5.
        for (Vector3D element : CollectionsKt.listOf(new Vector3D[]{topBackLeft, this.bottomBackLeft, topFrontLeft,
                bottomFrontLeft, this.topBackRight, bottomBackRight, topFrontRight, bottomFrontRight})) {
            // Coordinates are narrowed to float before comparing, so the stored extremes carry
            // float precision.
            this.minX = Math.min((float) element.getX(), this.minX);
            this.maxX = Math.max((float) element.getX(), this.maxX);
            this.minY = Math.min((float) element.getY(), this.minY);
            this.maxY = Math.max((float) element.getY(), this.maxY);

            this.minZ = Math.min((float) element.getZ(), this.minZ);
            this.maxZ = Math.max((float) element.getZ(), this.maxZ);
        }
    }

    public final float getMinX() {
        return this.minX;
    }

    public final float getMaxX() {
        return this.maxX;
    }

    public final float getMinY() {
        return this.minY;
    }

    public final float getMaxY() {
        return this.maxY;
    }

    public final float getMinZ() {
        return this.minZ;
    }

    public final float getMaxZ() {
        return this.maxZ;
    }

    public final Vector3D getBottomBackLeft() {
        return this.bottomBackLeft;
    }

    public final Vector3D getBottomFrontLeft() {
        return this.bottomFrontLeft;
    }

    public final Vector3D getBottomFrontRight() {
        return this.bottomFrontRight;
    }

    public final Vector3D getBottomBackRight() {
        return this.bottomBackRight;
    }

    public final Vector3D getTopBackLeft() {
        return this.topBackLeft;
    }

    public final Vector3D getTopFrontLeft() {
        return this.topFrontLeft;
    }

    public final Vector3D getTopFrontRight() {
        return this.topFrontRight;
    }

    public final Vector3D getTopBackRight() {
        return this.topBackRight;
    }
}
