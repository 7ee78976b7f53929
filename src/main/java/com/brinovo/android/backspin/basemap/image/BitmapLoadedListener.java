/*
 * Receives the result of a bitmap load: either the finished bitmap or a failure.
 */
package com.brinovo.android.backspin.basemap.image;

import android.graphics.Bitmap;

public interface BitmapLoadedListener {

  void onLoadFailed();

  void onBitmapLoaded(Bitmap bitmap);
}
