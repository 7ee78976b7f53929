package com.brinovo.android.backspin.scan.advertising;

import android.content.Context;

import cj.v_2;

import java.util.ArrayList;
import java.util.List;

import nj.l;

import qk.e_2;

public final class BeaconAdvertiser {
    private final Context appContext;
    private final e_2 beaconParser;
    private final List<l<Boolean, v_2>> listeners;
    private boolean advertising;

    public BeaconAdvertiser(Context context) {
        // Keeps the application context rather than the one passed in, so a short-lived Activity
        // handed to the constructor is not retained here.
        appContext = context.getApplicationContext();
        // iBeacon advertisement layout
        beaconParser = new e_2().r("m:2-3=0215,i:4-19,i:20-21,i:22-23,p:24-24");
        listeners = new ArrayList<>();
    }

    public final void setAdvertising(boolean advertising) {
        this.advertising = advertising;
    }

    public final List<l<Boolean, v_2>> getListeners() {
        return listeners;
    }
}
