/*
 * Outcome of a sync: success once scans are uploaded and cleared, or a DataError.
 */
package com.brinovo.android.backspin.scan.data.repository;

import com.brinovo.android.backspin.common.data.error.DataError;

public interface SyncCallback {

    void onSynced();

    void onError(DataError error);
};
