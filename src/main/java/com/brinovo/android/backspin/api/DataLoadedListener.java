package com.brinovo.android.backspin.api;

import com.brinovo.android.backspin.common.data.error.DataError;

/**
 * For loads that report only completion; use DataLoadedResultListener when a value is returned.
 */
public interface DataLoadedListener {

  /** Called when the data was loaded successfully. */
  void onSuccess();

  /** Called when the loading of the data has failed. */
  void onError(DataError error);
}
