/*
 * Decides whether a pick ray, given as a start and an end point in the map's 3D space, hits a
 * marker's bounding box. intersects builds the box from the marker's positions, icon size, anchor
 * and the camera's bearing and tilt. It then quickly rejects the box when both ray ends lie beyond
 * the same side on any axis, and otherwise tests the box faces one after another. Each face test
 * builds a plane from three box corners, intersects the ray with that plane, and accepts the hit
 * only if the point lies within the box's min/max bounds. The start, end and direction are fixed
 * at construction, so one instance can test many markers against the same ray.
 */
package com.brinovo.android.backspin.favendomap.render;

import com.brinovo.android.backspin.common.model.position.OpenGlPoint;
import com.brinovo.android.backspin.common.model.position.ScreenPoint;
import com.brinovo.android.backspin.common.model.position.Vector3D;
import com.brinovo.android.backspin.common.utils.ExtremaVertices;
import com.brinovo.android.backspin.common.utils.MapProjectionKt;
import com.brinovo.android.backspin.favendomap.camera.MapCamera;
import com.brinovo.android.backspin.favendomap.marker.Marker;

/**
 * Tests whether a ray hits the bounding box of a {@link Marker}.
 */
public final class RayPickerMarker {

    private final MapCamera camera;
    private final Vector3D rayStart;
    private final Vector3D rayEnd;
    /**
     * End minus start, left unnormalised, so the ray parameter t = 0 gives rayStart and t = 1
     * gives rayEnd.
     */
    private final Vector3D rayDirection;

    public RayPickerMarker(MapCamera camera, Vector3D rayStart, Vector3D rayEnd) {
        super();
        this.camera = camera;
        this.rayStart = rayStart;
        this.rayEnd = rayEnd;
        this.rayDirection = new Vector3D(
                rayEnd.getX() - rayStart.getX(),
                rayEnd.getY() - rayStart.getY(),
                rayEnd.getZ() - rayStart.getZ());
    }

    /**
     * True when the ray crosses the plane through the three corners in front of rayStart and that
     * crossing lies within the whole box's bounds.
     */
    private boolean testPlaneHit(Vector3D vertexA, Vector3D vertexB, Vector3D vertexC,
                                 MarkerBoundingBox box) {
        PlaneDefinition planeDef = buildPlane(vertexA, vertexB, vertexC);
        Vector3D hitPoint = intersectRayWithPlane(planeDef.getNormalVector(), planeDef.getDistance());
        if (hitPoint != null) {
            return isInsideBox(hitPoint, box);
        }

        return false;
    }

    /**
     * Solves normal·(start + t·direction) + distance = 0, giving t = (−normal·start − distance) /
     * (normal·direction). Example: plane z = 0 (normal (0,0,1), distance 0), start (0,0,5) and end
     * (0,0,−5) give direction (0,0,−10), t = −5 / −10 = 0.5 and the point (0,0,0).
     */
    private Vector3D intersectRayWithPlane(Vector3D normalVector, float distance) {
        double t = (-(rayStart.getX() * normalVector.getX()
                + rayStart.getY() * normalVector.getY()
                + rayStart.getZ() * normalVector.getZ()) - distance)
                /
                (rayDirection.getX() * normalVector.getX()
                        + rayDirection.getY() * normalVector.getY()
                        + rayDirection.getZ() * normalVector.getZ());
        // Rejects crossings at or behind rayStart. t is not capped at 1, so a crossing past rayEnd
        // still yields a point.
        if (t <= 0) {
            return null;
        }

        return new Vector3D(
                rayStart.getX() + rayDirection.getX() * t,
                rayStart.getY() + rayDirection.getY() * t,
                rayStart.getZ() + rayDirection.getZ() * t);
    }

    /**
     * Each hitFaceN passes three corner getters to testPlaneHit. Swapping the corner order flips
     * the sign of the normal and of the distance together, which cancels in t, so only which
     * corners are chosen matters.
     */
    private boolean hitFace1(MarkerBoundingBox box) {
        return testPlaneHit(
                box.getTopBackLeft(), box.getTopBackRight(), box.getBottomBackLeft(), box
        );
    }

    private boolean hitFace2(MarkerBoundingBox box) {
        return testPlaneHit(
                box.getBottomBackRight(), box.getBottomBackLeft(), box.getBottomFrontRight(), box
        );
    }

    private boolean hitFace3(MarkerBoundingBox box) {
        return testPlaneHit(
                box.getBottomBackRight(), box.getTopFrontLeft(), box.getBottomFrontRight(), box
        );
    }

    private boolean hitFace4(MarkerBoundingBox box) {
        return testPlaneHit(
                box.getTopBackLeft(), box.getTopFrontLeft(), box.getBottomBackLeft(), box
        );
    }

    private boolean hitFace5(MarkerBoundingBox box) {
        return testPlaneHit(
                box.getTopBackRight(), box.getTopFrontRight(), box.getBottomFrontLeft(), box
        );
    }

    private boolean hitFace6(MarkerBoundingBox box) {
        return testPlaneHit(
                box.getTopFrontLeft(), box.getTopBackLeft(), box.getTopFrontRight(), box
        );
    }

    /**
     * The normal is the cross product (B−A)×(C−A), left unnormalised, and distance is −normal·A,
     * so normal·p + distance = 0 for every point p on the plane. Example: A=(0,0,0), B=(1,0,0),
     * C=(0,1,0) give normal (0,0,1) and distance 0. The distance is narrowed to float.
     */
    private PlaneDefinition buildPlane(Vector3D pointA, Vector3D pointB, Vector3D pointC) {
        Vector3D hPointA = new Vector3D(
                pointB.getX() - pointA.getX(),
                pointB.getY() - pointA.getY(),
                pointB.getZ() - pointA.getZ());
        Vector3D vPointA = new Vector3D(
                pointC.getX() - pointA.getX(),
                pointC.getY() - pointA.getY(),
                pointC.getZ() - pointA.getZ());

        Vector3D normalVector = new Vector3D(
                hPointA.getY() * vPointA.getZ() - hPointA.getZ() * vPointA.getY(),
                hPointA.getZ() * vPointA.getX() - hPointA.getX() * vPointA.getZ(),
                hPointA.getX() * vPointA.getY() - hPointA.getY() * vPointA.getX());
        double distance = -(normalVector.getX() * pointA.getX()
                + normalVector.getY() * pointA.getY()
                + normalVector.getZ() * pointA.getZ());

        return new PlaneDefinition(normalVector, (float) distance);
    }

    /**
     * Inclusive on every bound, so a point lying exactly on a face counts as inside.
     */
    private boolean isInsideBox(Vector3D hitPoint, MarkerBoundingBox box) {
        return (hitPoint.getX() >= box.getMinX()
                && hitPoint.getX() <= box.getMaxX()
                && hitPoint.getY() >= box.getMinY()
                && hitPoint.getY() <= box.getMaxY()
                && hitPoint.getZ() >= box.getMinZ()
                && hitPoint.getZ() <= box.getMaxZ());
    }

    /**
     * The icon's width and height, the marker's anchor pair, and the camera bearing and tilt
     * narrowed to float go to buildExtremaVertices, whose corners form the box. Early rejection
     * example: with box minX 2, rayStart.x 0 and rayEnd.x 1 both lie left of the box, so false is
     * returned without any plane test. The face checks stop at the first hit, so their order
     * changes only how soon they stop, not the result.
     */
    public final boolean intersects(Marker markerNode) {
        OpenGlPoint openGlPoint = markerNode.getOpenGlPosition();
        Vector3D position = new Vector3D(
                markerNode.getObject3D().getPosition().x,
                markerNode.getObject3D().getPosition().y,
                markerNode.getObject3D().getPosition().z
        );
        ScreenPoint anchor = new ScreenPoint(markerNode.getIcon().getWidth(),
                markerNode.getIcon().getHeight());
        ExtremaVertices extGlPoint = MapProjectionKt.buildExtremaVertices(
                openGlPoint,
                position,
                anchor,
                new ScreenPoint(markerNode.getAnchorX(), markerNode.getAnchorY()),
                (float) camera.getBearing(),
                (float) camera.getTilt()
        );

        MarkerBoundingBox box = new MarkerBoundingBox(
                extGlPoint.getTopBackLeft(),
                extGlPoint.getBottomFrontRight(),
                extGlPoint.getFrontLeft(),
                extGlPoint.getBackRight());

        // faster check for min/max of rayStart and rayEnd
        if (rayEnd.getX() < box.getMinX() && rayStart.getX() < box.getMinX()) return false;
        if (rayEnd.getX() > box.getMaxX() && rayStart.getX() > box.getMaxX()) return false;
        if (rayEnd.getY() < box.getMinY() && rayStart.getY() < box.getMinY()) return false;
        if (rayEnd.getY() > box.getMaxY() && rayStart.getY() > box.getMaxY()) return false;
        if (rayEnd.getZ() < box.getMinZ() && rayStart.getZ() < box.getMinZ()) return false;
        if (rayEnd.getZ() > box.getMaxZ() && rayStart.getZ() > box.getMaxZ()) return false;

        // check if any plane hits and the hit point is inside the whole marker
        return hitFace3(box) ||
                hitFace6(box) ||
                hitFace2(box) ||
                hitFace1(box) ||
                hitFace4(box) ||
                hitFace5(box);
    }

}
