package com.brinovo.android.backspin.basemap.marker;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;

import com.brinovo.android.backspin.common.model.position.IndoorLocation;
import com.brinovo.android.backspin.common.utils.android.BitmapUtil;
import com.brinovo.android.backspin.common.utils.android.GuiUtil;

public class NavigationMarker extends IconMarker {

  public NavigationMarker(Context context, IndoorLocation indoorLocation, int image, int backgroundTint, int imageTint) {

    super(
        indoorLocation,
        BitmapUtil.decodeScaledResource(context, image, GuiUtil.dpToPx(context, 24), GuiUtil.dpToPx(context, 24))
    );

    setZIndex(2);
    // createArrowBitmap recycles the decoded icon and assigns icon itself as well.
    icon = createArrowBitmap(context, backgroundTint, imageTint);

    scale = 0.8f;
    sizeFixed = false;
  }

  /**
   * Draws the tinted icon onto a background circle with a shadow and replaces the icon with the result.
   */
  private Bitmap createArrowBitmap(Context context, int backgroundTint, int imageTint) {

    Paint paint = new Paint();
    paint.setAntiAlias(true);
    paint.setColor(Color.BLACK);
    paint.setAlpha(120);

    // Create a larger bitmap to keep space for shadowing element.
    int shadowSize = GuiUtil.dpToPx(context, 0);
    // shadowSize is 0 dp, so the shadow circle lies exactly under the background circle.
    int circleSize = GuiUtil.dpToPx(context, 16);

    // Example: 16 dp at 2x density is 32 px, which gives a 64 px bitmap that a circle of radius 32
    // px fills.
    int bitmapSize = circleSize * 2 + shadowSize;
    Bitmap arrows = BitmapUtil.createBitmap(bitmapSize, bitmapSize, Color.TRANSPARENT);
    Canvas canvas = new Canvas(arrows);

    // Border shadow base-ellipse-shape.
    canvas.drawCircle(bitmapSize / 2 + shadowSize / 2, bitmapSize / 2 + shadowSize / 2, circleSize, paint);
    // setColor replaces the alpha of 120 with the tint's own alpha.
    paint.setColor(backgroundTint);

    // Background ellipse-shape.
    canvas.drawCircle(bitmapSize / 2, bitmapSize / 2, circleSize, paint);

    // SRC_IN recolours the icon's opaque pixels to imageTint and keeps its shape.
    paint.setColorFilter(
        new PorterDuffColorFilter(
            imageTint,
            PorterDuff.Mode.SRC_IN
        )
    );

    // Draw the tinted icon over the background.
    canvas.drawBitmap(icon, bitmapSize / 2 - icon.getWidth() / 2, bitmapSize / 2 - icon.getWidth() / 2, paint);

    // Recycle the original icon bitmap.
    icon.recycle();
    icon = arrows;

    return arrows;
  }
}
