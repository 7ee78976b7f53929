/*
 * Single-method callback that a navigation info view invokes when it is clicked.
 */
package com.brinovo.android.backspin.basemap.view.navigationinfo;

public interface NavigationInfoClickListener {

    void onNavigationInfoClick();

}
