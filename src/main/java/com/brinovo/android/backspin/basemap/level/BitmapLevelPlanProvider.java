package com.brinovo.android.backspin.basemap.level;

import android.content.Context;

import com.brinovo.android.backspin.basemap.BaseMapWrapper;
import com.brinovo.android.backspin.basemap.image.BitmapLoadedListener;
import com.brinovo.android.backspin.basemap.image.MapImageLoader;
import com.brinovo.android.backspin.common.model.navigation.LevelPlan;

/**
 * This provider loads levelplans as static images.
 *
 * @param <T> the base map wrapper class required for image loading.
 */
public abstract class BitmapLevelPlanProvider<T extends BaseMapWrapper> extends LevelPlanProvider<T> {

  /**
   * Edge length in pixels, used both in the image URL and as the requested width and height.
   */
  protected int size;

  public BitmapLevelPlanProvider() {
    // Capped by the device's maximum texture size.
    this(LevelPlanSizingUtils.getDefaultSize());
  }

  public BitmapLevelPlanProvider(int size) {

    this.size = size;
  }

  public BitmapLevelPlanProvider(Context context) {

    this(LevelPlanSizingUtils.getScreenSize(context));
  }

  // Loads the levelplan image in the configured size.
  protected void loadLevelPlanBitmap(T wrapper, LevelPlan levelPlan, BitmapLoadedListener bitmapHandler) {

    MapImageLoader imageLoader = wrapper.getFragment().getImageLoader();
    String levelPlanUrl = levelPlan.buildImageUrlPng(size);

    // Always requests a square image.
    imageLoader.loadImage(levelPlanUrl, size, size, bitmapHandler);
  }
}
