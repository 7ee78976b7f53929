/*
 * Contract for a position-follow control with follow, normal and idle modes, an optional view, and
 * show and hide.
 */
package com.brinovo.android.backspin.basemap.view.positionfollow;

import android.view.View;

import androidx.annotation.Nullable;

public interface PositionFollow {

    @Nullable
    View getView();

    void setFollowMode();

    void setNormalMode();

    void setIdleMode();

    void show();

    void hide();

}
