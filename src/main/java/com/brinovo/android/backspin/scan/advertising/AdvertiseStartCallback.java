package com.brinovo.android.backspin.scan.advertising;

import android.bluetooth.le.AdvertiseCallback;
import android.bluetooth.le.AdvertiseSettings;

import cj.v_2;

import com.brinovo.android.backspin.common.log.Logger;

import nj.l;

public final class AdvertiseStartCallback extends AdvertiseCallback {
    /**
     * Must be assigned before start results arrive; onStartSuccess dereferences it with no null
     * check.
     */
    BeaconAdvertiser advertiser;

    @Override
    public void onStartSuccess(AdvertiseSettings settingsInEffect) {
        advertiser.setAdvertising(true);
        Logger.Scan.i("Advertisement start succeeded.");
        for (l<Boolean, v_2> listener : advertiser.getListeners()) {
            listener.invoke(true);
        }
    }

    @Override
    public void onStartFailure(int errorCode) {
        throw null;
    }
}
