package com.brinovo.android.backspin.basemap.view.levelswitch;

/**
 * Which side of a level switcher element a level indicator is shown on.
 */
public enum IndicatorAlignment {
    LEFT,
    RIGHT
}
