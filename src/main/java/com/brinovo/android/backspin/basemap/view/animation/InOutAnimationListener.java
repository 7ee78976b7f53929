package com.brinovo.android.backspin.basemap.view.animation;

/**
 * Receives the progress and the end of an animation that shows or hides a view.
 */
public interface InOutAnimationListener
{
	void onAnimationProgress(boolean visible, float progress);
	void onAnimationFinished(boolean visible);
}
