/*
 * Delivers one asynchronous result of type T through onSuccess, or a DataError through onError.
 */
package com.brinovo.android.backspin.data.source;

import com.brinovo.android.backspin.common.data.error.DataError;

public interface DataCallback<T> {
    void onSuccess(T result);
    void onError(DataError error);
}
