/*
 * Position marker whose render just passes bitmap3 to the listener. This class never assigns it,
 * so the listener gets null until a subclass sets it.
 */
package com.brinovo.android.backspin.basemap.marker;

import android.graphics.Bitmap;

import com.brinovo.android.backspin.basemap.BaseMapFragment;
import com.brinovo.android.backspin.basemap.image.BitmapLoadedListener;
import com.brinovo.android.backspin.position.model.Position;

/**
 * Base class for position markers, based on the given bitmap.
 */
public class PositionMarkerBitmap extends PositionMarker {

  protected Bitmap bitmap3;

  @Override
  public void render(BaseMapFragment baseMapFragment, BitmapLoadedListener rendererListener) {

    rendererListener.onBitmapLoaded(bitmap3);
  }

  protected PositionMarkerBitmap(Position position) {

    super(position);
  }

}
