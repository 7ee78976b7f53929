/*
 * Overlay stretches a bitmap over a rectangle given by two geographic corners and places it as a
 * flat plane in the renderer's OpenGL space, relative to a reference position. The public
 * constructor works out the plane's size in pixels at level 21.0 and its OpenGL center. update()
 * then builds the plane from those values and the bitmap. addToMap hands the overlay to the map's
 * overlay controller, and that controller passes it to the renderer, which calls update() if no 3D
 * object exists yet. The Parcel constructor reads the fields in exactly the order writeToParcel
 * writes them.
 */
package com.brinovo.android.backspin.favendomap.overlay;

import android.graphics.Bitmap;
import android.os.Parcel;
import android.os.Parcelable;

import com.brinovo.android.backspin.common.model.position.LatLng;
import com.brinovo.android.backspin.common.model.position.OpenGlPoint;
import com.brinovo.android.backspin.common.model.position.WorldMapPoint;
import com.brinovo.android.backspin.common.utils.MapPointUtil;
import com.brinovo.android.backspin.favendomap.MapView;
import com.brinovo.android.backspin.favendomap.base.MapObject;
import com.brinovo.android.backspin.favendomap.helper.RajawaliUtil;

public class Overlay extends MapObject {
    public static final Parcelable.Creator<Overlay> CREATOR = new Parcelable.Creator<Overlay>() {
        @Override
        public Overlay createFromParcel(Parcel parcel) {
            return new Overlay(parcel);
        }

        @Override
        public Overlay[] newArray(int size) {
            return new Overlay[size];
        }
    };

    private double width;
    private double height;

    private Bitmap bitmap;

    private LatLng firstCorner;
    private LatLng secondCorner;
    private LatLng center;

    private OpenGlPoint openGlCenter;

    /**
     * The read order here must match writeToParcel field for field: bitmap, first corner, second
     * corner, center, OpenGL center, width, height. A change on one side needs the same change on
     * the other.
     */
    protected Overlay(Parcel parcel) {
        super(parcel);
        bitmap = parcel.readParcelable(Bitmap.class.getClassLoader());
        firstCorner = LatLng.fromParcel(parcel);
        secondCorner = LatLng.fromParcel(parcel);
        center = LatLng.fromParcel(parcel);
        openGlCenter = OpenGlPoint.fromParcel(parcel);
        width = parcel.readDouble();
        height = parcel.readDouble();
    }

    public Overlay(WorldMapPoint position, LatLng northWest, LatLng southEast) {
        super(position);

        this.position = position;
        this.firstCorner = northWest;
        this.secondCorner = southEast;

        // The pixel scale is taken at the mean latitude of the two corners, using the same level
        // 21.0 that is later passed to toOpenGlPoint, so size and position share one scale.
        double latitude = (northWest.getLatitude() + southEast.getLatitude()) * 0.5;
        double pixelsPerMeter = MapPointUtil.pixelsPerMeter(latitude, 21.0);

        width = MapPointUtil.distanceAlongLatitudeA(northWest, southEast, pixelsPerMeter);
        height = MapPointUtil.distanceAlongLatitudeB(northWest, southEast, pixelsPerMeter);

        double firstCornerLatitude = firstCorner.getLatitude();
        double secondCornerLatitude = secondCorner.getLatitude();
        double firstCornerLongitude = firstCorner.getLongitude();
        double secondCornerLongitude = secondCorner.getLongitude();
        // The center is the plain midpoint of the corner degrees, e.g. corners (48.2, 16.3) and
        // (48.0, 16.5) give (48.1, 16.4).
        center = new LatLng((firstCornerLatitude + secondCornerLatitude) * 0.5, (firstCornerLongitude + secondCornerLongitude) * 0.5);
        OpenGlPoint initialCenter = MapPointUtil.toOpenGlPoint(position, center, 21.0);

        // The Y from toOpenGlPoint is negated before it is stored; MapObjectPicker negates Y again
        // when it compares a ground point against bounding boxes.
        openGlCenter = new OpenGlPoint(initialCenter.getX(), -(initialCenter.getY()));
        altitude = 0.1f;
    }

    /**
     * Only stores the bitmap; it reaches the screen through the material built in the next
     * update(), so a call after the plane exists has no visible effect until update runs again.
     */
    public Overlay setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        return this;
    }

    @Override
    public void update() {
        // Each call builds a new plane and replaces object3D; width and height are narrowed from
        // double to float here.
        object3D = new OverlayPlane((float) width, (float) height);

        object3D.setMaterial(RajawaliUtil.createDefaultMaterial(bitmap));
        object3D.setTransparent(true);
        // MapRenderer.addObject hides the plane again right after this, and onRenderFrame later
        // sets it back from isEnabled.
        object3D.setVisible(enabled);
        object3D.setX(openGlCenter.getX());
        object3D.setY(openGlCenter.getY());
    }

    @Override
    public void removeObject() {
        super.removeObject();
    }

    /**
     * This Method Adds the Overlay to the given Map view
     *
     * @param mapView Map View to show the Overlay
     *
     * @return this Overlay for further method chaining
     */
    public Overlay addToMap(MapView mapView) {
        mapView.getOverlayController().addOverlay(this);
        return this;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // Corners, center and openGlCenter are set by both constructors, so they are expected to
        // be non-null here; the write order is the contract the Parcel constructor reads back.
        super.writeToParcel(parcel, i);

        parcel.writeParcelable(bitmap, i);

        firstCorner.toParcel(parcel);
        secondCorner.toParcel(parcel);
        center.toParcel(parcel);

        openGlCenter.toParcel(parcel);

        parcel.writeDouble(width);
        parcel.writeDouble(height);
    }
}
