package com.brinovo.android.backspin.favendomap.render;

import com.brinovo.android.backspin.common.model.position.OpenGlPoint;
import com.brinovo.android.backspin.common.model.position.Ray;
import com.brinovo.android.backspin.common.model.position.ScreenPoint;
import com.brinovo.android.backspin.favendomap.base.MapObject;
import com.brinovo.android.backspin.favendomap.marker.Marker;

import dj.o_2;

import gn.d;

import java.util.ArrayList;
import java.util.List;

import oj.m_2;

/**
 * The MapObjectPicker is able to find objects that intersect with a ray
 * which starts a the camera of the map.
 *
 * @param renderer Map renderer containing all map objects
 */
public final class MapObjectPicker {
    private final MapRenderer renderer;

    public MapObjectPicker(MapRenderer renderer) {
        m_2.g(renderer, "renderer");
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
    private boolean intersects(RayPickerMarker rayPickerMarker, d childRoot, OpenGlPoint pointOnGround) {
        boolean intersects;
        Marker marker = findMarker(childRoot);
        if (marker != null) {
            intersects = rayPickerMarker.intersects(marker);
        } else {
            var boundingBox = childRoot.R().f();
            boundingBox.a(childRoot.R());
            boundingBox.j(childRoot.g());
            un.a_2 min = boundingBox.h();
            un.a_2 max = boundingBox.g();
            // Comparisons are strict, so a point exactly on an edge is a miss. Z is ignored, and Y
            // is negated to match the flipped overlay center.
            intersects = -pointOnGround.getY() > min.e && -pointOnGround.getY() < max.e &&
                    pointOnGround.getX() > min.d && pointOnGround.getX() < max.d;
        }
        return intersects;
    }

    /**
     * Returns the first enabled, clickable hit in the renderer's list order, or null when nothing
     * qualifies.
     */
    public final MapObject pick(ScreenPoint screenPoint) {
        m_2.g(screenPoint, "screenPoint");

        OpenGlPoint pointOnGround = renderer.getCamera().screenToOpenGl(screenPoint);

        Ray ray = renderer.getCamera().screenPointToRay(screenPoint);
        // One picker marker built from the screen ray is reused for every marker test.
        RayPickerMarker rayPickerMarker = new RayPickerMarker(renderer.getCamera(), ray.start, ray.end);

        Iterable<MapObject> objects = (Iterable) renderer.getObjects().getElements();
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
    private Marker findMarker(d childRoot) {
        for (Object object : (Iterable<?>) o_2.w((Iterable) renderer.getObjects().getElements(), Marker.class)) {
            Marker marker = (Marker) object;
            if (m_2.a(marker.getObject3D(), childRoot)) {
                return marker;
            }
        }
        return null;
    }
}
