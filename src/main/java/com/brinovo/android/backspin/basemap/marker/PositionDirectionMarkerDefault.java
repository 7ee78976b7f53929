/*
 * Draws a heading arrow marker. On first render it paints one arrow-head shape in the configured
 * colour near the top of a transparent size×size bitmap and caches it. Later renders return the
 * cached bitmap synchronously. Turning comes from the rotation kept by the parent, so the bitmap
 * never changes once created. Changes to size or color after the first render do not show.
 */
package com.brinovo.android.backspin.basemap.marker;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;

import com.brinovo.android.backspin.basemap.BaseMapFragment;
import com.brinovo.android.backspin.basemap.image.BitmapLoadedListener;
import com.brinovo.android.backspin.position.model.Position;

public class PositionDirectionMarkerDefault extends PositionDirectionMarker {

  protected int size;
  protected int color;
  protected Bitmap cachedBitmap;

  public PositionDirectionMarkerDefault(Position position, float heading, int size, int color) {

    super(position, heading);

    this.size = size;
    this.color = color;
  }

  // Draws an arrow-head shape with its tip at the x,y coordinate.
  private static void drawTriangle(float x, float y, float width, float height, Paint paint, Canvas canvas) {

    // The points are, in order, the tip, the bottom-right corner, a notch two-thirds of the height
    // down on the centre line, and the bottom-left corner.
    PointF point0 = new PointF(x, y);
    PointF point1 = new PointF(x + width / 2, y + height);
    PointF point2 = new PointF(x, y + height / 1.5f);
    PointF point3 = new PointF(x - width / 2, y + height);

    Path path = new Path();
    path.setFillType(Path.FillType.EVEN_ODD);
    path.moveTo(point0.x, point0.y);
    path.lineTo(point1.x, point1.y);
    path.lineTo(point2.x, point2.y);
    path.lineTo(point3.x, point3.y);
    path.close();

    canvas.drawPath(path, paint);
  }

  protected Bitmap createDirectionBitmap(Context context) {

    Paint paint = new Paint();
    paint.setAntiAlias(true);

    // Create the bitmap for the marker.
    Bitmap directionBitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
    Canvas canvas = new Canvas(directionBitmap);

    paint = new Paint();
    paint.setAntiAlias(true);

    paint.setColor(this.color);

    // For size 100 the tip is at (50, 6), since integer division drops the fraction of 100/15. The
    // shape is then 40 px wide and about 22.2 px tall, so it fills only the top part of the
    // bitmap.
    drawTriangle(
        size / 2,
        size / 15,
        size / 2.5f,
        size / 4.5f,
        paint,
        canvas
    );

    // A centred anchor puts the bitmap centre, not the arrow tip, on the location, so the arrow
    // circles around the point as the rotation changes.
    setAnchorX(.5f);
    setAnchorY(.5f);

    return directionBitmap;
  }

  @Override
  public void render(BaseMapFragment baseMapFragment, BitmapLoadedListener rendererListener) {

    if (cachedBitmap == null) {
      cachedBitmap = createDirectionBitmap(baseMapFragment.getContext());
    }

    rendererListener.onBitmapLoaded(cachedBitmap);
  }
}
