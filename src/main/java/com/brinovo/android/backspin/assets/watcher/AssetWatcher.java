/*
 * Describes one subscription to asset updates for a venue: the venue, a mutable set of asset ids,
 * and up to three listeners set through chainable setters. start hands the venue to the
 * AssetsModule and registers the watcher with it, and stop unregisters it. The module is handed
 * this watcher object itself, not a copy of its settings.
 */
package com.brinovo.android.backspin.assets.watcher;

import androidx.annotation.NonNull;

import com.brinovo.android.backspin.assets.AssetsModule;
import com.brinovo.android.backspin.common.model.venue.RootVenue;

import java.util.HashSet;
import java.util.Set;

public class AssetWatcher {

    private AssetsModule assetsModule;

    private RootVenue venue;
    /**
     * Starts empty, and getAssetIds returns this same set, so callers fill it in place.
     */
    private Set<String> assetIds;

    private AssetPositionUpdateListener positionUpdateListener;
    private AssetAlertListener alertListener;
    private ConnectionListener connectionListener;

    public AssetWatcher(AssetsModule assetsModule, RootVenue venue) {
        this.assetsModule = assetsModule;
        this.venue = venue;
        assetIds = new HashSet<>();
    }

    public AssetAlertListener getAlertListener() {
        return alertListener;
    }

    public Set<String> getAssetIds() {
        return assetIds;
    }

    public AssetPositionUpdateListener getPositionUpdateListener() {
        return positionUpdateListener;
    }

    public ConnectionListener getConnectionListener() {
        return connectionListener;
    }

    public RootVenue getVenue() {
        return venue;
    }

    public @NonNull
    AssetWatcher setAlertListener(@NonNull AssetAlertListener alertListener) {
        this.alertListener = alertListener;
        return this;
    }

    public @NonNull
    AssetWatcher setConnectionListener(@NonNull ConnectionListener connectionListener) {
        this.connectionListener = connectionListener;
        return this;
    }

    public @NonNull
    AssetWatcher setPositionUpdateListener(@NonNull AssetPositionUpdateListener positionUpdateListener) {
        this.positionUpdateListener = positionUpdateListener;
        return this;
    }

    /**
     * Sets the module's root venue before calling addWatcher, so the venue is already set when the
     * watcher is added.
     */
    public @NonNull
    AssetWatcher start() {
        assetsModule.setRootVenue(venue);
        assetsModule.addWatcher(this);

        return this;
    }

    /**
     * Only calls removeWatcher; the listeners and asset ids on this object are left as they were,
     * and start calls setRootVenue and addWatcher again.
     */
    public @NonNull
    AssetWatcher stop() {
        assetsModule.removeWatcher(this);

        return this;
    }

}
