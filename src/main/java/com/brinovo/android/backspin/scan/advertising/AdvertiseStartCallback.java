/*
 * Reacts to a Bluetooth LE advertising start request: on success it marks the linked
 * BeaconAdvertiser as advertising and then notifies each of its listeners with true.
 */
package com.brinovo.android.backspin.scan.advertising;

import android.bluetooth.le.AdvertiseCallback;
import android.bluetooth.le.AdvertiseSettings;

import kotlin.Unit;

import com.brinovo.android.backspin.common.log.Logger;

import kotlin.jvm.functions.Function1;

public final class AdvertiseStartCallback extends AdvertiseCallback {
    /**
     * Must be assigned before the platform reports a result, since onStartSuccess dereferences it.
     */
    BeaconAdvertiser advertiser;

    @Override
    public void onStartSuccess(AdvertiseSettings settingsInEffect) {
        advertiser.setAdvertising(true);
        Logger.Scan.i("Advertisement start succeeded.");
        for (Function1<Boolean, Unit> listener : advertiser.getListeners()) {
            listener.invoke(true);
        }
    }

    @Override
    public void onStartFailure(int errorCode) {
        throw null;
    }
}
