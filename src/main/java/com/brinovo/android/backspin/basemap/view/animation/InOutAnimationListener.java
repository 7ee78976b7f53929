/*
 * Callback for the start of an in or out animation and for each progress step while it runs.
 */
package com.brinovo.android.backspin.basemap.view.animation;

public interface InOutAnimationListener
{
	void onStart(boolean visible);
	void onUpdate(boolean visible, float progress);
}
