/*
 * Picks square levelplan image sizes in pixels. Each candidate is capped at a fixed ceiling and at
 * the device's maximum texture size from DeviceUtil. The screen-based size doubles the display
 * width, and falls back to the default size when the window service is unavailable.
 */
package com.brinovo.android.backspin.basemap.level;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.brinovo.android.backspin.common.utils.android.DeviceUtil;

/**
 * Computes levelplan image sizes that stay within the device's maximum texture size.
 */
public class LevelPlanSizingUtils {

  private static final int SIZE_MAX_DEFAULT = 2500;
  private static final int SIZE_MAX_SAFETY = 5000;

  public static int getDefaultSize() {

    return Math.min(
        Math.min(SIZE_MAX_DEFAULT, SIZE_MAX_SAFETY),
        DeviceUtil.getMaxTextureSize()
    );
  }

  public static int getSizeForWidth(int width) {

    // Example: a 1080 px wide screen gives min(2160, 5000) = 2160, lowered further if the texture
    // limit is smaller; any width above 2500 is held at the 5000 cap.
    return Math.min(
        Math.min(width * 2, SIZE_MAX_SAFETY), // Always leave a safety margin
        DeviceUtil.getMaxTextureSize()
    );
  }

  public static int getScreenSize(Context context) {

    DisplayMetrics metrics = new DisplayMetrics();
    WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);

    if (windowManager != null) {
      windowManager.getDefaultDisplay().getMetrics(metrics);
      return getSizeForWidth(metrics.widthPixels);
    }

    return getDefaultSize();
  }
}
