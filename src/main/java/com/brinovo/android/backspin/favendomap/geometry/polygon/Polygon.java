/*
 * Holds a filled shape as a list of geographic points anchored at a map position, with a fill
 * color. update converts each point into OpenGL coordinates relative to that anchor at the fixed
 * 21.0 level. It builds a PolygonObject from them and gives it a PolygonMaterial in the fill
 * color. Changes made through setFillColor, or to the point list, only show after the next update.
 */
package com.brinovo.android.backspin.favendomap.geometry.polygon;

import android.os.Parcel;
import android.os.Parcelable;

import com.brinovo.android.backspin.common.model.position.LatLng;
import com.brinovo.android.backspin.common.model.position.Point;
import com.brinovo.android.backspin.common.model.position.WorldMapPoint;
import com.brinovo.android.backspin.common.utils.MapPointUtil;
import com.brinovo.android.backspin.favendomap.MapView;
import com.brinovo.android.backspin.favendomap.geometry.Geometry;

import java.util.ArrayList;
import java.util.List;

import org.rajawali3d.materials.Material;

import org.rajawali3d.math.vector.Vector3;

public class Polygon extends Geometry {

    public static final Parcelable.Creator<Polygon> CREATOR = new Parcelable.Creator<Polygon>() {
        public Polygon createFromParcel(Parcel source) {
            return new Polygon(source);
        }

        public Polygon[] newArray(int size) {
            return new Polygon[size];
        }
    };

    // Details
    private int fillColor;
    /**
     * The constructor keeps the caller's list itself, so later edits to that list reach the next
     * update.
     */
    private List<LatLng> points;

    protected Polygon(Parcel source) {
        super(source);
        // A polygon read from a parcel starts with no points.
        points = new ArrayList<>();
    }

    public Polygon(WorldMapPoint position, List<LatLng> points) {
        super(position);
        this.points = points;
        this.altitude = 0.2f;
    }

    private List<Vector3> toVertices() {
        List<Vector3> vector3s = new ArrayList<>();
        for (LatLng latLng : points) {
            Point point = MapPointUtil.toOpenGlPoint(position, new LatLng(latLng.getLatitude(), latLng.getLongitude()), 21.0);
            // Y is negated and z is set to 0, so all vertices lie in one plane.
            vector3s.add(new Vector3(point.getX(), -point.getY(), 0.0));
        }
        return vector3s;
    }

    public Polygon setFillColor(int fillColor) {
        this.fillColor = fillColor;
        return this;
    }

    @Override
    public void update() {
        Material material = new PolygonMaterial();
        material.setColor(fillColor);

        object3D = new PolygonObject(toVertices());
        object3D.setMaterial(material);
        object3D.setVisible(enabled);
        // The vertices already carry their offsets from the anchor, so the object itself stays at
        // the origin.
        object3D.setPosition(0.0, 0.0, 0.0);
    }

    public void addToMap(MapView mapView) {
        mapView.getGeometryController().addGeometry(this);
    }
}
