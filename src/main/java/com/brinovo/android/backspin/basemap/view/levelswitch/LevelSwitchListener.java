/*
 * Callback that receives the level whose row was clicked in the level switcher.
 */
package com.brinovo.android.backspin.basemap.view.levelswitch;

import com.brinovo.android.backspin.common.model.navigation.Level;

public interface LevelSwitchListener
{
	void onLevelSelected(Level level);
}
