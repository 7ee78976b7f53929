/*
 * Callback fired once local scans have been deleted; it has no error path.
 */
package com.brinovo.android.backspin.scan.data.repository;

public interface DeleteCallback {

    void onDeleted();
}
