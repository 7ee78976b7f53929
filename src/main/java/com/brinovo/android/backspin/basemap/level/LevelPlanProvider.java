package com.brinovo.android.backspin.basemap.level;

import android.content.Context;

import com.brinovo.android.backspin.basemap.BaseMapWrapper;
import com.brinovo.android.backspin.common.model.navigation.Level;

/**
 * Basic class to provide different ways to load levelplans at the map.
 *
 * @param <T> base map wrapper class to access base map objects like markers or camera.
 */
public abstract class LevelPlanProvider<T extends BaseMapWrapper> {

  /**
   * Loads a LevelPlan for a given level.
   * Implement this method in order to update the base map with the levels
   * indoor level plans.
   */
  public abstract void loadLevelPlan(Context context, T wrapper, Level level, LevelPlanLoadedListener handler);

  /**
   * Implementations stop any level plan loading still in progress here.
   */
  public abstract void cancel();

  /**
   * Reports the outcome of loadLevelPlan for the level that was requested.
   */
  public interface LevelPlanLoadedListener {

    void onLevelPlanLoaded(Level level);

    void onLevelPlanFailed(Level level);
  }

}
