package com.brinovo.android.backspin.favendomap.render;

import com.brinovo.android.backspin.common.model.position.OpenGlPoint;
import com.brinovo.android.backspin.common.model.position.Ray;
import com.brinovo.android.backspin.common.model.position.ScreenPoint;
import com.brinovo.android.backspin.favendomap.base.MapObject;
import com.brinovo.android.backspin.favendomap.marker.Marker;

import kotlin.collections.CollectionsKt;

import org.rajawali3d.Object3D;

import java.util.ArrayList;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;

/**
 * The MapObjectPicker is able to find objects that intersect with a ray
 * which starts a the camera of the map.
 *
 * @param renderer Map renderer containing all map objects
 */
public final class MapObjectPicker {
    private final MapRenderer renderer;

    public MapObjectPicker(MapRenderer renderer) {
        Intrinsics.checkNotNullParameter(renderer, "renderer");
        this.renderer = renderer;
    }

    /**
     * Is the given childRoot in range of marker object if there is a marker in the renderer.
     * Otherwise check if the given pointOnGround is contained within the childRoot bounding box.
     *
     * @param rayPickerMarker creates a temporary marker in order to perform picking
     * @param childRoot       a game engine object with global model matrix
     * @param pointOnGround   a point on the OpenGL Z=0 plane
     *
     * @return true if child root is in range
     */
    private boolean intersects(RayPickerMarker rayPickerMarker, Object3D childRoot, OpenGlPoint pointOnGround) {
        boolean intersects;
        Marker marker = findMarker(childRoot);
        if (marker != null) {
            intersects = rayPickerMarker.intersects(marker);
        } else {
            var boundingBox = childRoot.getGeometry().getBoundingBox();
            boundingBox.calculateBounds(childRoot.getGeometry());
            boundingBox.transform(childRoot.getModelMatrix());
            org.rajawali3d.math.vector.Vector3 min = boundingBox.getTransformedMin();
            org.rajawali3d.math.vector.Vector3 max = boundingBox.getTransformedMax();
            // Comparisons are strict, so a point exactly on an edge is a miss. Z is ignored, and Y
            // is negated to match the flipped overlay center.
            intersects = -pointOnGround.getY() > min.y && -pointOnGround.getY() < max.y &&
                    pointOnGround.getX() > min.x && pointOnGround.getX() < max.x;
        }
        return intersects;
    }

    /**
     * Returns the first enabled, clickable hit in the renderer's list order, or null when nothing
     * qualifies.
     */
    public final MapObject pick(ScreenPoint screenPoint) {
        Intrinsics.checkNotNullParameter(screenPoint, "screenPoint");

        OpenGlPoint pointOnGround = renderer.getCamera().screenToOpenGl(screenPoint);

        Ray ray = renderer.getCamera().getRay(screenPoint);
        // One picker marker built from the screen ray is reused for every marker test.
        RayPickerMarker rayPickerMarker = new RayPickerMarker(renderer.getCamera(), ray.start, ray.end);

        Iterable<MapObject> objects = (Iterable) renderer.getObjects().getObjects();
        List<MapObject> hits = new ArrayList<>();
        for (MapObject object : objects) {
            if (object.isEnabled() && object.isClickable()
                    && intersects(rayPickerMarker, object.getObject3D(), pointOnGround)) {
                hits.add(object);
            }
        }
        return hits.isEmpty() ? null : hits.get(0);
    }

    /**
     * Scans every marker linearly and runs once per candidate object in pick. Returns null when
     * childRoot belongs to no marker, which sends intersects to the bounding-box test.
     */
    private Marker findMarker(Object3D childRoot) {
        for (Object object : (Iterable<?>) CollectionsKt.filterIsInstance((Iterable) renderer.getObjects().getObjects(), Marker.class)) {
            Marker marker = (Marker) object;
            if (Intrinsics.areEqual(marker.getObject3D(), childRoot)) {
                return marker;
            }
        }
        return null;
    }
}
