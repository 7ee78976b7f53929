package com.brinovo.android.backspin.basemap.marker;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.brinovo.android.backspin.basemap.BaseMapFragment;
import com.brinovo.android.backspin.basemap.image.BitmapLoadedListener;
import com.brinovo.android.backspin.common.model.position.IndoorLocation;
import com.brinovo.android.backspin.common.utils.android.BitmapUtil;
import com.brinovo.android.backspin.common.utils.android.GuiUtil;

import kotlin.text.StringsKt;

/**
 * Circle marker with customization options.
 */
public final class CircleMarker extends IndoorMarker {
  private IndoorLocation location2;
  private int fillColor;
  private int textColor;
  private int strokeColor;
  private float radius;
  private float strokeWidth;
  private float textSize;

    /* constructor */

  /**
   * Constructor.
   *
   * @param indoorLocation location of the marker's center
   * @param markerBottomSheetInfo info that is displayed in the bottom sheet
   * @param fillColor fill color
   * @param textColor text color
   * @param strokeColor stroke color
   * @param radius radius
   * @param strokeWidth stroke width
   * @param textSize text size
   */
  public CircleMarker(IndoorLocation indoorLocation, MarkerBottomSheetInfo markerBottomSheetInfo,
                      int fillColor, int textColor, int strokeColor,
                      float radius, float strokeWidth, float textSize) {
    super(indoorLocation);
    location2 = indoorLocation;
    this.fillColor = fillColor;
    this.textColor = textColor;
    this.strokeColor = strokeColor;
    this.radius = radius;
    this.strokeWidth = strokeWidth;
    this.textSize = textSize;

    setBottomSheetInfo(markerBottomSheetInfo);
  }

  @Override
  public void render(BaseMapFragment fragment, BitmapLoadedListener bitmapLoadedListener) {
    // Radius, text size and stroke width are given in dp and converted to pixels here.
    float radiusPx = GuiUtil.dpToPxFloat(fragment.getContext(), radius);
    float textSizePx = GuiUtil.dpToPxFloat(fragment.getContext(), textSize);
    float strokeWidthPx = GuiUtil.dpToPxFloat(fragment.getContext(), strokeWidth);

    // The bitmap edge equals the radius in pixels, so the drawn circle's radius is half of it;
    // e.g. 40 dp at 2x density gives an 80 px bitmap and a 40 px circle.
    float zoom = radiusPx / 2;

    // Requires bottom sheet info with a title; the constructor's info must not be null.
    String title = String.valueOf(StringsKt.trim(getBottomSheetInfo().getTitle()));
    Paint paint = new Paint();
    paint.setAntiAlias(true);

    Bitmap bitmap = BitmapUtil.createBitmap((int) radiusPx, (int) radiusPx, Color.TRANSPARENT);
    Canvas canvas = new Canvas(bitmap);

    /* draw circle */
    paint.setColor(fillColor);
    canvas.drawCircle(zoom, zoom, zoom, paint);

    /* draw stroke */
    paint.setColor(strokeColor);
    paint.setStyle(Paint.Style.STROKE);
    paint.setStrokeWidth(strokeWidthPx);
    // The stroke is centred on the path, so this ring strokeWidthPx wide lies inside the fill
    // circle's edge.
    canvas.drawCircle(zoom, zoom, zoom - strokeWidthPx / 2, paint);
    paint.setStyle(Paint.Style.FILL);

    /* draw text */
    paint.setTextSize(textSizePx);
    paint.setColor(textColor);
    paint.setTextAlign(Paint.Align.LEFT);
    // ascent is negative, so negating it gives the distance from the top of the text to its
    // baseline.
    float baselineTextOffset = -paint.ascent();
    int textWidth = (int) (paint.measureText(title) + .5f);
    int textHeight = (int) (baselineTextOffset + paint.descent() + .5f);

    // Centres the text box on the circle; textWidth / 2 and textHeight / 2 use integer division.
    canvas.drawText(title, zoom - textWidth / 2, baselineTextOffset + (zoom - textHeight / 2), paint);

    // A null listener is tolerated here, so the bitmap is then only drawn.
    if (bitmapLoadedListener != null) {
      bitmapLoadedListener.onBitmapLoaded(bitmap);
    }
  }
}
