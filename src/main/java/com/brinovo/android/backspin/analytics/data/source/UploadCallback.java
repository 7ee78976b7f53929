/*
 * Reports success or a DataError for an upload of analytics events.
 */
package com.brinovo.android.backspin.analytics.data.source;

import com.brinovo.android.backspin.common.data.error.DataError;

public interface UploadCallback {
  void onSuccess();
  void onError(DataError error);
}
