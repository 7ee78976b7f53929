package com.brinovo.android.backspin.scan.data.repository;

import com.brinovo.android.backspin.common.data.error.DataError;

/**
 * Outcome of saving scans. onError carries the DataError that describes the failure.
 */
public interface SaveCallback {

    void onSaved();

    void onError(DataError error);
}
