/*
 * Reports whether storing one analytics event succeeded or failed with a DataError.
 */
package com.brinovo.android.backspin.analytics.data.source;

import com.brinovo.android.backspin.common.data.error.DataError;

public interface InsertCallback {
  void onSuccess();
  void onError(DataError error);
}
