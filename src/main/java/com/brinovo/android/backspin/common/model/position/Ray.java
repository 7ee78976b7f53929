package com.brinovo.android.backspin.common.model.position;

/**
 * A ray in the 3D map scene, from its start through a second point on it.
 */
public class Ray {
    public final Vector3D start;
    public final Vector3D end;

    public Ray(Vector3D start, Vector3D end) {
        this.start = start;
        this.end = end;
    }
}
