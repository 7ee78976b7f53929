/*
 * Receives route results for one navigation task on behalf of a BaseMapFragment. A result is drawn
 * only while the fragment's pendingNavigationTask is still the same task object, so routes for a
 * superseded task are dropped. The route is turned into a path, added to the map and kept as the
 * fragment's pendingPath. Both fields must be set before any callback arrives.
 */
package com.brinovo.android.backspin.basemap;

import android.graphics.Color;

import com.brinovo.android.backspin.api.navigation.NavigationRoute;
import com.brinovo.android.backspin.api.navigation.NavigationTask;
import com.brinovo.android.backspin.api.navigation.RouteCalculationListener;
import com.brinovo.android.backspin.basemap.path.IndoorPath;

class BaseMapFragment$24 implements RouteCalculationListener {

    BaseMapFragment fragment;
    NavigationTask task;

    @Override
    public void onRouteCalculated(NavigationRoute route) {
        // Reference comparison: a different task object, or null, means this result is stale and
        // nothing is drawn.
        if (fragment.pendingNavigationTask != task) {
            return;
        }
        // buildRoutePath only creates the path and its level-change and destination markers;
        // nothing is on the map until addPath below.
        IndoorPath path = fragment.buildRoutePath(route);
        int color = path.getColor();
        path.setLevel(Color.argb(150, Color.red(color), Color.green(color), Color.blue(color)));
        // addPath splits the path per level, shows the current level's pieces and adds its
        // markers; it throws MapNotReadyException if the map is not ready yet.
        fragment.addPath(path);
        // Stored after drawing so the fragment can later find and remove this path.
        fragment.pendingPath = path;
    }

    @Override
    public void onRouteFailed() {

    }
}
