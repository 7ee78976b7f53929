/*
 * Circle icon marker built by BitmapUtil.createCircleBitmap from half of 16 dp and the tint.
 * IconMarker then tints it again; it sits at z-index 2 and scales with zoom at 0.8.
 */
package com.brinovo.android.backspin.basemap.marker;

import android.content.Context;

import com.brinovo.android.backspin.common.model.position.IndoorLocation;
import com.brinovo.android.backspin.common.utils.android.BitmapUtil;
import com.brinovo.android.backspin.common.utils.android.GuiUtil;

public class LevelStartMarker extends IconMarker {

  public LevelStartMarker(Context context, IndoorLocation indoorLocation, int tint) {

    super(
        indoorLocation,
        BitmapUtil.createCircleBitmap(GuiUtil.dpToPx(context, 16) / 2, tint),
        tint
    );

    setZIndex(2);
    scale = 0.8f;
    sizeFixed = false;
  }
}
