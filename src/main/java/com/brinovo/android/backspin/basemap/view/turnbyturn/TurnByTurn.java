/*
 * Contract for a turn-by-turn panel that exposes its view, shows or hides itself and displays a
 * primary and a secondary direction.
 */
package com.brinovo.android.backspin.basemap.view.turnbyturn;

import android.view.View;

import com.brinovo.android.backspin.api.navigation.NavigationDirection;

public interface TurnByTurn {


    View getView();


    void show();


    void hide();


    void setDirections(NavigationDirection primaryDirection, NavigationDirection secondaryDirection);

}
