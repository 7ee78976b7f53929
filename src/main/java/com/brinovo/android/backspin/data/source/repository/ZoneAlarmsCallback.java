/*
 * Forwards a list of zone alarms, or a DataError, as is to the callback kept in its field.
 */
package com.brinovo.android.backspin.data.source.repository;

import com.brinovo.android.backspin.common.data.error.DataError;
import com.brinovo.android.backspin.data.entities.AssetZoneAlarmEntity;

import java.util.List;

/** Forwards the result to the wrapped callback. */
public final class ZoneAlarmsCallback implements com.brinovo.android.backspin.data.source.DataCallback<List<AssetZoneAlarmEntity>> {

    /**
     * No constructor sets this field, so it must be assigned before either method runs, because
     * both call it.
     */
    com.brinovo.android.backspin.data.source.DataCallback callback;

    public void onSuccess(List<AssetZoneAlarmEntity> data) {
        callback.onSuccess(data);
    }

    @Override
    public void onError(DataError error) {
        callback.onError(error);
    }

}
