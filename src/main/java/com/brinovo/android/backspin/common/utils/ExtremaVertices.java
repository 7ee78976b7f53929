/*
 * Immutable holder for four corners of a marker: two 3D vertices that carry depth (top-back-left
 * and bottom-front-right) and two planar points (back-right and front-left). All four are set once
 * in the constructor and read back through getters.
 */
package com.brinovo.android.backspin.common.utils;

import com.brinovo.android.backspin.common.model.position.OpenGlPoint;
import com.brinovo.android.backspin.common.model.position.Vector3D;

public final class ExtremaVertices {

    private final Vector3D topBackLeft;
    private final Vector3D bottomFrontRight;
    private final OpenGlPoint backRight;
    private final OpenGlPoint frontLeft;

    /**
     * References are stored as given, with no null checks.
     */
    public ExtremaVertices(Vector3D topBackLeft, Vector3D bottomFrontRight, OpenGlPoint backRight, OpenGlPoint frontLeft) {
        this.topBackLeft = topBackLeft;
        this.bottomFrontRight = bottomFrontRight;
        this.backRight = backRight;
        this.frontLeft = frontLeft;
    }

    public final OpenGlPoint getBackRight() {
        return this.backRight;
    }

    public final Vector3D getBottomFrontRight() {
        return this.bottomFrontRight;
    }

    public final OpenGlPoint getFrontLeft() {
        return this.frontLeft;
    }

    public final Vector3D getTopBackLeft() {
        return this.topBackLeft;
    }


}
