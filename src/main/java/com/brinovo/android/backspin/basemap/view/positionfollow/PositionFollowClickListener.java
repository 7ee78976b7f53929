/*
 * Single-method callback that a position-follow control invokes when it is clicked.
 */
package com.brinovo.android.backspin.basemap.view.positionfollow;

public interface PositionFollowClickListener {

    void onPositionFollowClick();

}
