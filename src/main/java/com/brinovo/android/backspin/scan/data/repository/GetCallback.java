/*
 * Generic result callback that delivers either the fetched data or a DataError.
 */
package com.brinovo.android.backspin.scan.data.repository;

import com.brinovo.android.backspin.common.data.error.DataError;

public interface GetCallback<T> {
    void onSuccess(T data);

    void onError(DataError error);
}
