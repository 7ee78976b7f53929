/*
 * Outcome of an upload: either success or a DataError describing the failure.
 */
package com.brinovo.android.backspin.scan.data.repository;

import com.brinovo.android.backspin.common.data.error.DataError;

public interface UploadCallback {

    void onUploaded();

    void onError(DataError error);
};
