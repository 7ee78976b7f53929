/*
 * Contract for a route info view: it exposes its Android view, takes a name and route for display,
 * and can be shown or hidden.
 */
package com.brinovo.android.backspin.basemap.view.navigationinfo;

import android.view.View;

import com.brinovo.android.backspin.api.navigation.NavigationRoute;
import com.brinovo.android.backspin.position.model.Position;

public interface NavigationInfo {

    View getView();


    void setRouteInfo(Position position, String address, NavigationRoute route);

    void show();

    void hide();

}
