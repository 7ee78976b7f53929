/*
 * Ends a call that returns no value: either onComplete, or onError with a DataError.
 */
package com.brinovo.android.backspin.data.source;

import com.brinovo.android.backspin.common.data.error.DataError;

public interface CompletionCallback {
    void onComplete();
    void onError(DataError error);
}
