package com.brinovo.android.backspin.favendomap.sideview;

/**
 * This class represents the possible bow positions of the ship in the side view.
 */
public enum SideViewBowPosition {

    /**
     * Declaration order fixes the ordinals: right is 0 and left is 1.
     */
    right,
    left

}
