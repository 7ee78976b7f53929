/*
 * Receives the number of events uploaded, zero when none, or an error.
 */
package com.brinovo.android.backspin.analytics.data.source;

import com.brinovo.android.backspin.common.data.error.DataError;

public interface CountCallback {
  void onCount(int count);
  void onError(DataError error);
}
