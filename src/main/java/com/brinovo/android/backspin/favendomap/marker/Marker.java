/*
 * A map marker that keeps a bitmap icon, an anchor, a LatLng and a rotation, and turns them into a
 * textured Rajawali Plane. setIcon and the anchor setters rebuild an anchored copy of the icon.
 * setPosition converts the LatLng into OpenGL coordinates relative to the origin given at
 * construction. update builds the plane from those results, so the icon and position must be set
 * first. updateForCamera then rescales and reorients the plane for the camera.
 */
package com.brinovo.android.backspin.favendomap.marker;

import android.graphics.Bitmap;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import com.brinovo.android.backspin.basemap.util.LatLngInterpolator;
import com.brinovo.android.backspin.common.model.position.LatLng;
import com.brinovo.android.backspin.common.model.position.OpenGlPoint;
import com.brinovo.android.backspin.common.model.position.Point;
import com.brinovo.android.backspin.common.model.position.WorldMapPoint;
import com.brinovo.android.backspin.common.utils.MapPointUtil;
import com.brinovo.android.backspin.common.utils.android.BitmapUtil;
import com.brinovo.android.backspin.favendomap.MapView;
import com.brinovo.android.backspin.favendomap.base.MapObject;
import com.brinovo.android.backspin.favendomap.camera.MapCamera;
import com.brinovo.android.backspin.favendomap.helper.RajawaliUtil;

import org.rajawali3d.math.Quaternion;

import org.rajawali3d.primitives.Plane;

public class Marker extends MapObject {

    /**
     * Rebuilds a marker through the protected Parcel constructor.
     */
    public static final Parcelable.Creator<Marker> CREATOR = new Parcelable.Creator<Marker>() {
               @Override
               public Marker createFromParcel(Parcel in) {
                   return new Marker(in);
               }

               @Override
               public Marker[] newArray(int size) {
                   return new Marker[size];
               }
           };

    private Bitmap icon;
    private Bitmap anchoredIcon;
    private LatLng latLng;
    /**
     * Kept in step with latLng by setPosition, with Y negated.
     */
    private OpenGlPoint openGlPosition;
    /**
     * Stored in radians; setRotation converts from degrees.
     */
    private double rotationRadians;
    /**
     * When true, updateForCamera ignores camera tilt and bearing and uses rotationRadians alone.
     */
    private boolean rotationFixed;
    private double anchorX;
    private double anchorY;
    /**
     * Created on the first animateTo and reused afterwards.
     */
    private MarkerLatLngAnimation animation;

    /**
     * Reads fields in exactly the order writeToParcel writes them, with the fixed flag stored as 1
     * or 0. anchoredIcon is not parcelled, so it is rebuilt here when an icon came back.
     */
    protected Marker(Parcel in){
        super(in);
        icon = in.readParcelable(Bitmap.class.getClassLoader());
        latLng = LatLng.fromParcel(in);
        openGlPosition = OpenGlPoint.fromParcel(in);
        rotationRadians = in.readDouble();
        rotationFixed = in.readInt() == 1;
        anchorX = in.readDouble();
        anchorY = in.readDouble();
        if (icon != null) {
            anchoredIcon = BitmapUtil.createAnchoredBitmap(new Point(anchorX, anchorY), icon);
        }
    }

    /**
     * position is the origin that setPosition converts against. Altitude starts at 0.5, and the
     * marker counts as ready at once.
     */
    public Marker(WorldMapPoint position) {
        super(position);
        this.position = position;
        this.anchorX = 0.5;
        this.anchorY = 0.5;
        this.altitude = 0.5f;
        this.ready = true;
    }

    public Marker addTo(MapView map) {
        map.getMarkerController().addMarker(this);
        return this;
    }

    public Marker setAnchorX(double anchorX) {
        this.anchorX = anchorX;
        // Each anchor change rebuilds anchoredIcon immediately from the current icon.
        anchoredIcon = BitmapUtil.createAnchoredBitmap(new Point(anchorX, anchorY), icon);
        return this;
    }

    public Marker setAnchorY(double anchorY) {
        this.anchorY = anchorY;
        anchoredIcon = BitmapUtil.createAnchoredBitmap(new Point(anchorX, anchorY), icon);
        return this;
    }

    /**
     * Animates linearly from the current LatLng to the target over duration milliseconds, calling
     * setPosition every frame.
     */
    public Marker animateTo(LatLng position, long duration){
        if(animation == null){
            animation = new MarkerLatLngAnimation();
        }
        animation.animate(this, position, new LatLngInterpolator.Linear(), duration);
        return this;
    }

    public Marker setRotationFixed(boolean rotationFixed) {
        this.rotationFixed = rotationFixed;
        return this;
    }

    public double getAnchorX() { return this.anchorX; }

    public double getAnchorY() { return this.anchorY; }

    public Bitmap getIcon() {
        return this.icon;
    }

    public LatLng getPosition() {
        return this.latLng;
    }

    public OpenGlPoint getOpenGlPosition() {
        return this.openGlPosition;
    }

    public Marker setIcon(Bitmap icon) {
        this.icon = icon;
        anchoredIcon = BitmapUtil.createAnchoredBitmap(new Point(anchorX, anchorY), this.icon);
        return this;
    }

    public synchronized Marker setPosition(LatLng position) {
        latLng = position;
        // Converts relative to the origin at a fixed zoom of 21, then negates Y. An existing plane
        // moves at once and keeps its Z.
        openGlPosition = MapPointUtil.toOpenGlPoint(this.position, position, 21.0);
        openGlPosition = new OpenGlPoint(openGlPosition.getX(), -openGlPosition.getY());
        if (object3D != null) {
            object3D.setPosition(openGlPosition.getX(), openGlPosition.getY(), object3D.getZ());
        }
        return this;
    }

    public Marker setRotation(double degrees) {
        // 0.017453292519943295 is π/180, so 90 degrees becomes about 1.5708 radians.
        this.rotationRadians = degrees * 0.017453292519943295;
        return this;
    }

    /**
     * Only toggles enabled; update copies enabled into the plane's visibility when it builds the
     * plane.
     */
    public Marker setVisible2(boolean visible) {
        setEnabled(visible);
        return this;
    }

    @Override
    public boolean isClickable() {
        return true;
    }

    /**
     * The value goes to altitude. The plane's rendered scale comes from updateForCamera.
     */
    public Marker setScale(float scale) {
        setAltitude(scale);
        return this;
    }

    /**
     * Throws Error, not an exception, when latLng or icon is missing or the icon is recycled. Each
     * call builds a new transparent Plane sized to anchoredIcon's pixel dimensions.
     */
    @Override
    public synchronized void update() {
        if (latLng == null) {
            throw new Error("call position(LatLng) method before add");
        }
        if (icon == null) {
            throw new Error("cannot create marker object when icon is null");
        }
        if (icon.isRecycled()) {
            throw new Error("cannot create marker with recycled bitmap");
        }

        object3D = new Plane(anchoredIcon.getWidth(), anchoredIcon.getHeight(), 1, 1);
        object3D.setMaterial(RajawaliUtil.createMaterial(0x00000000, false, anchoredIcon));
        object3D.setPosition(openGlPosition.getX(), openGlPosition.getY(), object3D.getZ());
        object3D.setTransparent(true);
        object3D.setVisible(enabled);
    }

    /**
     * Clears icon before the base teardown, so update throws until a new icon is set.
     */
    @Override
    public synchronized void removeObject(){
        Log.w("OBJ3D", "marker destroyed");
        icon = null;
        super.removeObject();
    }

    synchronized public void updateForCamera(MapCamera camera){
        if(object3D != null) {
            // Metres per pixel at the marker's latitude and camera zoom, times the camera's ground
            // resolution. Multiplying by units per pixel gives the plane's scale.
            double groundRes = MapPointUtil.metersPerPixel(latLng.getLatitude(), camera.getZoom()) * camera.getGroundResolution();
            object3D.setScale(groundRes * camera.getUnitsPerPixel());

            // When fixed, Y is 0 and Z is -rotationRadians. Otherwise Y is -tilt and Z is
            // -(bearing - rotationRadians). For example, bearing 1.0 with rotation 0.25 gives Z =
            // -0.75.
            Quaternion quatNew = RajawaliUtil.eulerToQuaternion(0.0, rotationFixed ? 0.0 : -camera.getTilt(), (rotationFixed ? rotationRadians : camera.getBearing() - rotationRadians) * -1);
            object3D.setOrientation(quatNew);
        }
    }

    /**
     * Must match the Parcel constructor's read order field for field.
     */
    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        super.writeToParcel(parcel, flags);
        parcel.writeParcelable(icon, flags);
        // latLng and openGlPosition must be non-null here, so setPosition must have run.
        latLng.toParcel(parcel);
        openGlPosition.toParcel(parcel);
        parcel.writeDouble(rotationRadians);
        parcel.writeInt(rotationFixed ? 1 : 0);
        parcel.writeDouble(anchorX);
        parcel.writeDouble(anchorY);
    }
}
