/*
 * Draws the position as three concentric discs on a size×size bitmap, built on first render and
 * cached in bitmap4 for later renders. The widest disc uses the base colour with its own alpha.
 * The inner and outer colours are then painted over it at smaller radii. The short constructor
 * uses alpha 50, a white middle disc and the base colour for the centre.
 */
package com.brinovo.android.backspin.basemap.marker;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.brinovo.android.backspin.basemap.BaseMapFragment;
import com.brinovo.android.backspin.basemap.image.BitmapLoadedListener;
import com.brinovo.android.backspin.position.model.Position;

/**
 * Position marker drawn as concentric circles.
 */
public class PositionMarkerDefault extends PositionMarker {

  protected Bitmap bitmap4;
  protected int size;
  protected int fillColor;
  protected int innerColor;
  protected int outerColor;

  public PositionMarkerDefault(Position position, int size, int fillColor) {

    this(position, size, fillColor, 50, Color.WHITE, fillColor);
  }

  public PositionMarkerDefault(Position position, int size, int baseColor, int fillColorTransparency, int innerCircleColor, int outerCircleColor) {

    super(position);

    this.size = size;

    // Fill color is the same as the base color, but with different transparency value.
    this.fillColor = Color.argb(fillColorTransparency, Color.red(baseColor), Color.green(baseColor), Color.blue(baseColor));

    this.innerColor = innerCircleColor;
    this.outerColor = outerCircleColor;
  }

  protected Bitmap createBitmap(Context context) {

    Paint paint = new Paint();
    paint.setAntiAlias(true);

    Bitmap bmp = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
    Canvas canvas = new Canvas(bmp);

    // Draw the fill/circle color.
    paint.setColor(fillColor);
    // For size 100 the radii are 40, about 24.4 and about 19.6 px. Drawing the largest first
    // leaves each smaller disc on top, so the defaults give a white ring about 4.8 px wide around
    // an opaque dot inside a faint halo.
    canvas.drawCircle(size / 2.0f, size / 2.0f, size / 2.5f, paint);

    // Draw the inner color (smaller circle).
    paint.setColor(innerColor);
    canvas.drawCircle(size / 2.0f, size / 2.0f, size / 4.1f, paint);

    // Draw the outer color (smallest circle).
    paint.setColor(outerColor);
    canvas.drawCircle(size / 2.0f, size / 2.0f, size / 5.1f, paint);

    setAnchorX(.5f);
    setAnchorY(.5f);

    return bmp;
  }

  @Override
  public void render(BaseMapFragment baseMapFragment, BitmapLoadedListener rendererListener) {

    // The cached bitmap means later changes to size or colours are not redrawn.
    if (bitmap4 == null) {
      bitmap4 = createBitmap(baseMapFragment.getContext());
    }

    rendererListener.onBitmapLoaded(bitmap4);
  }

}
