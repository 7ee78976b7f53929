/*
 * Contract for a level list view: setLevels supplies the levels and click listener, selectLevel
 * marks one level, and indicators add icons to rows.
 */
package com.brinovo.android.backspin.basemap.view.levelswitch;

import android.view.View;

import com.brinovo.android.backspin.common.model.navigation.Level;

import java.util.List;

public interface LevelSwitcher
{
	View getView();

	void addIndicator(LevelIndicator indicator);
	void removeIndicator(LevelIndicator indicator);
	void setLevels(List<Level> levels, LevelSwitchListener listener);
	void selectLevel(Level level);
	void hideProgress(Level level);
}
