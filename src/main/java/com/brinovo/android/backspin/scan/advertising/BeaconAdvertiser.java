/*
 * Holds the state of an iBeacon-style advertiser: the application context, a parser set to an
 * iBeacon layout, a flag that AdvertiseStartCallback sets on success, and the listeners that
 * callback notifies.
 */
package com.brinovo.android.backspin.scan.advertising;

import android.content.Context;

import kotlin.Unit;

import java.util.ArrayList;
import java.util.List;

import kotlin.jvm.functions.Function1;

import org.altbeacon.beacon.BeaconParser;

public final class BeaconAdvertiser {
    private final Context appContext;
    private final BeaconParser beaconParser;
    private final List<Function1<Boolean, Unit>> listeners;
    private boolean advertising;

    public BeaconAdvertiser(Context context) {
        appContext = context.getApplicationContext();
        // iBeacon advertisement layout
        beaconParser = new BeaconParser().setBeaconLayout("m:2-3=0215,i:4-19,i:20-21,i:22-23,p:24-24");
        listeners = new ArrayList<>();
    }

    public final void setAdvertising(boolean advertising) {
        this.advertising = advertising;
    }

    /**
     * Returns the live list, so callers add or remove listeners on it directly.
     */
    public final List<Function1<Boolean, Unit>> getListeners() {
        return listeners;
    }
}
