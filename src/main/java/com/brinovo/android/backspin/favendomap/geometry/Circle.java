/*
 * Draws a filled, anti-aliased circle of one color as a bitmap texture on a flat square plane in
 * the Rajawali scene. update turns the radius into pixelRadius through pixelsPerMeter at the
 * center's latitude and sizes the plane to that diameter. It then gets the texture from getBitmap,
 * which draws the bitmap on first use and caches it. removeObject drops the cached bitmap. The
 * parcel constructor and writeToParcel carry the same fields, the cache included, in matching
 * order.
 */
package com.brinovo.android.backspin.favendomap.geometry;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Parcel;
import android.os.Parcelable;

import com.brinovo.android.backspin.common.model.position.LatLng;
import com.brinovo.android.backspin.common.model.position.OpenGlPoint;
import com.brinovo.android.backspin.common.utils.MapPointUtil;
import com.brinovo.android.backspin.favendomap.helper.RajawaliUtil;

import org.rajawali3d.primitives.Plane;

public class Circle extends Geometry {

    public static final Parcelable.Creator<Circle> CREATOR = new Parcelable.Creator<Circle>() {
        public Circle createFromParcel(Parcel source) {
            return new Circle(source);
        }

        public Circle[] newArray(int size) {
            return new Circle[size];
        }
    };

    // Positions
    private LatLng center;
    private OpenGlPoint openGlPosition;

    // Details
    private int color;
    private float radius;

    // Cache
    private float pixelRadius;
    private Bitmap bitmap;

    protected Circle(Parcel source) {
        super(source);
        this.center = LatLng.fromParcel(source);
        this.openGlPosition = OpenGlPoint.fromParcel(source);
        this.color = source.readInt();
        this.radius = source.readFloat();
        this.pixelRadius = source.readFloat();
        this.bitmap = source.readParcelable(Bitmap.class.getClassLoader());
    }

    public Bitmap getBitmap() {
        Bitmap bitmap = this.bitmap;
        // The bitmap is built once and then reused, so a later change to pixelRadius does not
        // redraw it until removeObject clears the cache.
        if (bitmap == null) {
            bitmap = createCircleBitmap();
        }
        this.bitmap = bitmap;
        return this.bitmap;
    }

    private Bitmap createCircleBitmap() {
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(color);

        // The square is as wide as the diameter and the circle is centred in it; for a pixelRadius
        // of 12 this gives a 24 by 24 bitmap with its centre at (12, 12).
        int size = (int) pixelRadius * 2;
        Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);

        canvas.drawCircle(pixelRadius, pixelRadius, pixelRadius, paint);
        return bitmap;
    }

    @Override
    public void update() {
        // center must be set first, because its latitude picks the pixel scale.
        if (center == null) {
            throw new Error("call center(LatLng) method before add");
        }
        double pixelsPerMeter = MapPointUtil.pixelsPerMeter(center.getLatitude(), 21.0);
        float radius = (float) (this.radius * pixelsPerMeter);
        pixelRadius = radius;

        // The plane's side equals the circle's diameter so the texture fills it, and transparency
        // lets the undrawn corners of the bitmap show through.
        object3D = new Plane(radius * 2.0F, radius * 2.0F, 1, 1);
        object3D.setMaterial(RajawaliUtil.createMaterial(0, false, getBitmap()));
        object3D.setTransparent(true);
        object3D.setVisible(enabled);
        object3D.setX(openGlPosition.getX());
        object3D.setY(openGlPosition.getY());
    }

    @Override
    public void removeObject() {
        if (bitmap != null) {
            bitmap = null;
        }
        super.removeObject();
    }
    /**
     * The field order must match the Parcel constructor exactly, or reading back would assign
     * values to the wrong fields.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        center.toParcel(dest);
        openGlPosition.toParcel(dest);
        dest.writeInt(color);
        dest.writeFloat(radius);
        dest.writeFloat(pixelRadius);
        dest.writeParcelable(bitmap, flags);
    }
}
