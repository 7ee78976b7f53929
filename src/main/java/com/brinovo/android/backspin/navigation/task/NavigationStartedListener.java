package com.brinovo.android.backspin.navigation.task;

/**
 * Called by the NavigationTaskInternal when a navigation is started
 */
public interface NavigationStartedListener {
    /**
     * Called when a navigation is started
     */
    void onNavigationStarted();
}
