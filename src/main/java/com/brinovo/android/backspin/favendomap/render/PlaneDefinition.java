/*
 * PlaneDefinition pairs a non-null normal vector with a float distance and only stores and returns
 * them.
 */
package com.brinovo.android.backspin.favendomap.render;

import com.brinovo.android.backspin.common.model.position.Vector3D;

import kotlin.jvm.internal.Intrinsics;

public final class PlaneDefinition {
    private final float distance;
    private final Vector3D normalVector;

    public PlaneDefinition(Vector3D normalVector, float distance) {
        Intrinsics.checkNotNullParameter(normalVector, "normalVector");
        this.normalVector = normalVector;
        this.distance = distance;
    }

    public final float getDistance() {
        return this.distance;
    }

    public final Vector3D getNormalVector() {
        return this.normalVector;
    }
}
