/*
 * Marker whose bitmap is fixed at construction; render passes the stored icon to the listener
 * without drawing anything. The tinting constructor first stores the icon through the plain
 * constructor. It then replaces a non-null icon with BitmapUtil's tinted result, while a null icon
 * stays null.
 */
package com.brinovo.android.backspin.basemap.marker;

import android.graphics.Bitmap;

import com.brinovo.android.backspin.basemap.BaseMapFragment;
import com.brinovo.android.backspin.basemap.image.BitmapLoadedListener;
import com.brinovo.android.backspin.common.model.position.IndoorLocation;
import com.brinovo.android.backspin.common.utils.android.BitmapUtil;

public class IconMarker extends IndoorMarker {

  protected Bitmap icon;
  protected Integer tint;

  public IconMarker(IndoorLocation indoorLocation, Bitmap icon, int tint) {

    this(indoorLocation, icon);
    this.tint = tint;

    if (this.icon != null) {
      this.icon = BitmapUtil.tintBitmap(icon, tint);
    }
  }

  public IconMarker(IndoorLocation indoorLocation, Bitmap icon) {

    super(indoorLocation);
    this.icon = icon;
  }

  @Override
  public void render(BaseMapFragment fragment, BitmapLoadedListener bitmapLoadedListener) {

    bitmapLoadedListener.onBitmapLoaded(icon);
  }
}
