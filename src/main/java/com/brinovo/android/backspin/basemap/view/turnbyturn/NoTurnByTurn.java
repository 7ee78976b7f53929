/*
 * Every method does nothing and getView returns null, so code that accepts any TurnByTurn must
 * cope with a null view, for instance by not adding it to a layout.
 */
package com.brinovo.android.backspin.basemap.view.turnbyturn;

import android.view.View;

import com.brinovo.android.backspin.api.navigation.NavigationDirection;

/**
 * No-operation implementation of {@link TurnByTurn}.
 *
 */
public final class NoTurnByTurn implements TurnByTurn {


    @Override
    public View getView() {
        return null;
    }


    @Override
    public void show() {
        // no-op
    }


    @Override
    public void hide() {
        // no-op
    }


    @Override
    public void setDirections(NavigationDirection primaryDirection, NavigationDirection secondaryDirection) {
        // no-op
    }
}
