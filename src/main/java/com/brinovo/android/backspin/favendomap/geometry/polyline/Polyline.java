/*
 * Holds a line through geographic points anchored at a map position, with a color and a width.
 * update drops points where the path doubles back and converts the rest into OpenGL coordinates
 * relative to the anchor at the fixed 21.0 level. It then builds a Line with a LineMaterial. The
 * renderer's time updates call updateWidthForCamera, which rescales the material's line width from
 * the camera. update and updateWidthForCamera are synchronized on the instance, so the two never
 * run at once on one polyline.
 */
package com.brinovo.android.backspin.favendomap.geometry.polyline;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import com.brinovo.android.backspin.common.log.Logger;
import com.brinovo.android.backspin.common.model.position.LatLng;
import com.brinovo.android.backspin.common.model.position.Point;
import com.brinovo.android.backspin.common.model.position.WorldMapPoint;
import com.brinovo.android.backspin.common.utils.MapPointUtil;
import com.brinovo.android.backspin.common.utils.MapUtil;
import com.brinovo.android.backspin.favendomap.MapView;
import com.brinovo.android.backspin.favendomap.camera.MapCamera;
import com.brinovo.android.backspin.favendomap.geometry.Geometry;
import com.brinovo.android.backspin.favendomap.geometry.polyline.rajawali.Line;
import com.brinovo.android.backspin.favendomap.geometry.polyline.rajawali.LineMaterial;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.rajawali3d.math.vector.Vector3;

public class Polyline extends Geometry {

    public static final Parcelable.Creator<Polyline> CREATOR = new Parcelable.Creator<Polyline>() {
        public Polyline createFromParcel(Parcel source) {
            return new Polyline(source);
        }

        public Polyline[] newArray(int size) {
            return new Polyline[size];
        }
    };

    // Details
    private int color;
    private float width;
    /**
     * Points arrive in order through addPoint, and the parcel constructor starts the list empty.
     */
    private List<LatLng> points;

    protected Polyline(Parcel source) {
        super(source);
        points = new LinkedList<>();
    }

    public Polyline(WorldMapPoint position) {
        super(position);
        points = new LinkedList<>();
        // Lines sit at 0.3, above the 0.2 that Geometry sets.
        this.altitude = 0.3f;
    }

    /**
     * Returns a copy of the points with middle points removed where the path doubles back or the
     * points are too close. It returns an empty list when there are fewer than two points or the
     * width is not positive.
     */
    private List<LatLng> removeZigzagPoints() {
        if (points.size() < 2 || width <= 0) {
            return new ArrayList<>();
        }
        // Working on an ArrayList copy leaves the stored points unchanged and makes indexed get
        // and remove cheap.
        List<LatLng> points = new ArrayList<>(this.points);

        for (int i = 0; i < points.size() - 2; ) {
            // Clamps the index back to 0 after a removal at index 0 stepped it to -1.
            i = Math.max(0, i);
            if (points.size() <= i + 2) {
                break;
            }

            LatLng a = points.get(i);
            LatLng b = points.get(i + 1);
            LatLng c = points.get(i + 2);
            double initialBearingAB = Math.toRadians(MapUtil.initialBearing(a, b));
            double initialBearingCB = Math.toRadians(MapUtil.initialBearing(c, b));
            // Compares the bearing from a to b with the bearing from c back to b. On a straight
            // run they differ by half a turn: for example, 90 and 270 degrees give a difference of
            // minus pi, and b is kept. Bearings of 90 and 90 mean c lies on the same side of b as
            // a, so the path doubles back and b is removed.
            double angle = initialBearingAB - initialBearingCB;

            // b is kept only when the absolute angle lies strictly between the two limits and a is
            // more than 0.1 from b by distanceTo.
            if (Math.abs(angle) > 0.08726646259971647 && Math.abs(angle) < 6.19591884457987 && a.distanceTo(b) > 0.1) {
                i++;
                continue;
            }
            points.remove(i + 1);
            Log.d("ENDLESS", "removed point at index " + (i + 1));
            // After b is removed, the index steps back one so the earlier triple is checked again
            // with its new third point.
            i--;
        }
        return points;
    }

    private List<Vector3> toVertices() {
        List<Vector3> vector3s = new ArrayList<>();
        for (LatLng latLng : removeZigzagPoints()) {
            Point point = MapPointUtil.toOpenGlPoint(position, latLng, 21.0);
            vector3s.add(new Vector3(point.getX(), -point.getY(), 0.0));
        }
        return vector3s;
    }

    public Polyline addToMap(MapView mapView) {
        mapView.getGeometryController().addGeometry(this);
        return this;
    }

    /**
     * color of the line
     *
     * @param color int color value
     * @return polyline instance
     */
    public Polyline setColor(int color) {
        this.color = color;
        return this;
    }

    /**
     * add a point to polyline
     *
     * @param latLng geographic coordinate
     * @return polyline instance
     */
    public Polyline addPoint(LatLng latLng) {
        points.add(latLng);
        return this;
    }

    /**
     * hide or unhide an existing polyline
     *
     * @param visible true: show polyline / false: hide polyline
     * @return polyline instance
     */
    public Polyline setVisible2(boolean visible) {
        setEnabled(visible);
        return this;
    }

    /**
     * on screen width of the polyline
     *
     * @param width line width
     * @return polyline instance
     */
    public Polyline setWidth(float width) {
        this.width = width;
        return this;
    }

    /**
     * altitude of the polyline
     *
     * @param altitude altitude
     * @return polyline instance
     */
    public Polyline setAltitude2(float altitude) {
        setAltitude(altitude);
        return this;
    }

    @Override
    public synchronized void update() {
        // With fewer than two points nothing is built, and any earlier object3D is left as it was.
        if (points.size() <= 1) {
            Logger.Map.w("can not create polyline with " + points.size() + " point(s)");
            return;
        }

        LineMaterial material = new LineMaterial();
        // This is the raw width; updateWidthForCamera later replaces it with the camera-scaled
        // width.
        material.setLineWidth(width);
        material.setColor(color);

        object3D = new Line(toVertices(), 1.0F);
        object3D.setMaterial(material);
        object3D.setVisible(enabled);
        object3D.setPosition(0.0, 0.0, 0.0);
    }

    /**
     * Does nothing until update has built object3D, and assumes its material is the LineMaterial
     * set there.
     */
    public synchronized void updateWidthForCamera(MapCamera camera) {
        if (object3D != null) {
            // The anchor's Y is turned back into a latitude at the fixed 21.0 level, because the
            // meters-per-pixel scale depends on latitude.
            double latitude = MapPointUtil.latitudeFromY(position.getY(), 21.0);
            double mPerPix = MapPointUtil.metersPerPixel(latitude, camera.getZoom());
            double dPerm = camera.getGroundResolution();
            double unitsPerPix = camera.getUnitsPerPixel();
            // The width is multiplied by meters per pixel at that latitude for the camera zoom, by
            // the camera's ground resolution and by its units per pixel. For example, a width of
            // 4, 0.5 meters per pixel, a ground resolution of 2 and 0.25 units per pixel give a
            // line width of 1.
            double lineWidth = width * (mPerPix * dPerm) * unitsPerPix;
            ((LineMaterial) object3D.getMaterial()).setLineWidth((float) lineWidth);
        }
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
    }
}
