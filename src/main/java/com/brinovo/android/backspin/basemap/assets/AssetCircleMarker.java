/*
 * Renders an asset as a round bitmap and passes it to the caller's listener within the same call;
 * nothing is cached, so each render draws a new bitmap.
 */
package com.brinovo.android.backspin.basemap.assets;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.brinovo.android.backspin.assets.model.Asset;
import com.brinovo.android.backspin.basemap.BaseMapFragment;
import com.brinovo.android.backspin.basemap.image.BitmapLoadedListener;
import com.brinovo.android.backspin.basemap.marker.AssetMarker;
import com.brinovo.android.backspin.common.utils.android.BitmapUtil;
import com.brinovo.android.backspin.common.utils.android.GuiUtil;

/**
 * Asset marker drawn as a filled circle with a ring in the stroke colour. A highlighted (expired)
 * asset is drawn in gray.
 */
public final class AssetCircleMarker extends AssetMarker {

  private static final float RADIUS_DP = 16f;
  private static final float STROKE_WIDTH_DP = 3f;

  private final int fillColor;
  private final int strokeColor;

  public AssetCircleMarker(Asset asset, int fillColor, int strokeColor) {
    super(asset);
    this.fillColor = fillColor;
    this.strokeColor = strokeColor;
  }

  @Override
  public void render(BaseMapFragment fragment, BitmapLoadedListener bitmapLoadedListener) {
    // The diameter is twice the 16 dp radius; at a display density of 2 that gives 64 px, a 6 px
    // stroke and half equal to 32.
    float sizePx = GuiUtil.dpToPxFloat(fragment.getContext(), RADIUS_DP * 2);
    float strokeWidthPx = GuiUtil.dpToPxFloat(fragment.getContext(), STROKE_WIDTH_DP);
    float half = sizePx / 2;

    Paint paint = new Paint();
    paint.setAntiAlias(true);
    Bitmap bitmap = BitmapUtil.createBitmap((int) sizePx, (int) sizePx, Color.TRANSPARENT);
    Canvas canvas = new Canvas(bitmap);

    paint.setColor(isHighlighted() ? Color.GRAY : strokeColor);
    // The stroke-coloured circle is drawn first and the fill circle over it, shrunk by the stroke
    // width, so only a ring stays visible: with the numbers above, radius 32 and then 26, which
    // leaves a 6 px ring.
    canvas.drawCircle(half, half, half, paint);
    paint.setColor(isHighlighted() ? Color.GRAY : fillColor);
    canvas.drawCircle(half, half, half - strokeWidthPx, paint);

    // With a null listener the bitmap is drawn and then dropped.
    if (bitmapLoadedListener != null) {
      bitmapLoadedListener.onBitmapLoaded(bitmap);
    }
  }
}
