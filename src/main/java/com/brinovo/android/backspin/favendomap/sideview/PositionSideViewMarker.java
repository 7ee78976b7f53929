package com.brinovo.android.backspin.favendomap.sideview;

import android.graphics.Bitmap;

/**
 * Marker for the Side View
 */
public class PositionSideViewMarker extends SideViewMarker {

    public PositionSideViewMarker(float offsetX, float offsetY, Bitmap bitmap) {
        super(offsetX, offsetY, bitmap);
    }

    /**
     * True if currently selected
     */
    public boolean getSelected() {
        return selected;
    }

    /**
     * This only stores the flag. Nothing in this class changes the bitmap based on it.
     */
    public void setSelected(boolean value) {
        selected = value;
    }

    /**
     * True if currently selected
     */
    private boolean selected = false;

}
