/*
 * Draws a beacon marker bitmap synchronously on a 55×60 dp canvas. A beacon icon is centred on it
 * with the beacon's minor value as outlined text over it. When scanResult is non-null, the
 * estimated RSSI is also drawn as larger theme-coloured text near the bottom. The finished overlay
 * goes straight to the listener, after the temporary text bitmaps are recycled.
 */
package com.brinovo.android.backspin.basemap.marker;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.brinovo.android.backspin.basemap.BaseMapFragment;
import com.msccruises.mscforme.R;
import com.brinovo.android.backspin.basemap.image.BitmapLoadedListener;
import com.brinovo.android.backspin.basemap.marker.rendering.MarkerDrawHelper;
import com.brinovo.android.backspin.basemap.marker.rendering.TextDrawerOutline;
import com.brinovo.android.backspin.common.model.Beacon;
import com.brinovo.android.backspin.common.model.position.IndoorLocation;
import com.brinovo.android.backspin.common.utils.android.GuiUtil;
import com.brinovo.android.backspin.common.utils.android.ThemeColorUtil;
import com.brinovo.android.backspin.scan.model.BeaconScanResult;

/**
 * Represents beacon locations.
 */
public class BeaconMarker extends IndoorMarker {

  private Beacon beacon;
  private BeaconScanResult scanResult;

  protected BeaconMarker(Beacon beacon) {

    super(new IndoorLocation(beacon.getLatLng(), beacon.getLevelNumber()));
    this.beacon = beacon;
  }

  @Override
  public void render(BaseMapFragment fragment, BitmapLoadedListener bitmapLoadedListener) {

    int width = GuiUtil.dpToPx(fragment.getContext(), 55);
    int height = GuiUtil.dpToPx(fragment.getContext(), 60);

    Paint paint = new Paint();
    Bitmap overlay = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
    Canvas canvas = new Canvas(overlay);

    int textRed = 250, textGreen = 250, textBlue = 250, textAlpha = 255;
    int strkRed = 30, strkGreen = 30, strkBlue = 30, strkAlpha = 255;

    int textSize = 10;
    int strkWidth = 3;

    String idMajor = String.valueOf(beacon.getMinor());

    Bitmap idBitmap = MarkerDrawHelper.renderText(
        idMajor,
        GuiUtil.dpToPx(fragment.getContext(), textSize),
        GuiUtil.dpToPx(fragment.getContext(), 21),
        1,
        new TextDrawerOutline(
            Color.argb(textAlpha, textRed, textGreen, textBlue),
            Color.argb(strkAlpha, strkRed, strkGreen, strkBlue),
            strkWidth
        )
    );

    int beaconSize = 24;
    int resourceId = R.drawable.ic_beacon_inactive;

    Paint beaconPaint = new Paint();
    // A present scan result switches to the active icon and a less transparent paint: alpha 220
    // instead of 180, out of 255.
    if (scanResult != null) {

      resourceId = R.drawable.ic_beacon_active;
      beaconPaint.setAlpha(220);

    } else {

      beaconPaint.setAlpha(180);
    }

    // Scaling the decoded drawable to exactly 24 dp square makes the drawn icon size independent
    // of the resource's own pixel size.
    Bitmap beaconBitmap = Bitmap.createScaledBitmap(
        BitmapFactory.decodeResource(fragment.getContext().getResources(), resourceId),
        GuiUtil.dpToPx(fragment.getContext(), beaconSize),
        GuiUtil.dpToPx(fragment.getContext(), beaconSize),
        true
    );

    // Centres the icon; integer division can place it up to one pixel left of or above the true
    // centre.
    canvas.drawBitmap(
        beaconBitmap,
        (width / 2) - (beaconBitmap.getWidth() / 2),
        (height / 2) - (beaconBitmap.getHeight() / 2),
        beaconPaint
    );

    Bitmap rssiBitmap = null;

    if (scanResult != null) {

      int rssiSize = 14;
      int rssiStroke = 6;

      rssiBitmap = MarkerDrawHelper.renderText(
          String.valueOf(scanResult.getEstimatedRssi()),
          GuiUtil.dpToPx(fragment.getContext(), rssiSize),
          GuiUtil.dpToPx(fragment.getContext(), 42),
          1,
          new TextDrawerOutline(
              ThemeColorUtil.getThemeColor(fragment.getContext()),
              Color.WHITE,
              rssiStroke
          )
      );
    }

    // Dividing the label height by 2.2 instead of 2 shifts it slightly below centre; for example,
    // a 22 px tall label starts 10 px above the middle instead of 11.
    canvas.drawBitmap(
        idBitmap,
        (width / 2) - (idBitmap.getWidth() / 2),
        (height / 2) - (idBitmap.getHeight() / 2.2f),
        paint
    );

    if (rssiBitmap != null) {

      // The RSSI text's top edge sits at height / 1.3. On a 60 px canvas that is 46.2 px, just
      // below a 24 px icon spanning 18 to 42 px.
      canvas.drawBitmap(
          rssiBitmap,
          (width / 2) - (rssiBitmap.getWidth() / 2),
          (height) / 1.3f,
          paint
      );
    }

    // The text bitmaps are already copied into the overlay, so their pixels can be freed here. The
    // overlay itself is handed to the listener and must not be recycled.
    idBitmap.recycle();
    if (rssiBitmap != null) {
      rssiBitmap.recycle();
    }

    bitmapLoadedListener.onBitmapLoaded(overlay);
  }

  public Beacon getBeacon() {

    return beacon;
  }

}
