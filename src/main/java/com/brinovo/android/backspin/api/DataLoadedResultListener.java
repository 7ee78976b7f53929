package com.brinovo.android.backspin.api;

import androidx.annotation.MainThread;

import com.brinovo.android.backspin.common.data.error.DataError;

/**
 * Callback carrying the loaded value of type T; both methods are annotated to run on the main
 * thread.
 */
public interface DataLoadedResultListener<T> {

  /**
   * Called when the data was loaded successfully.
   *
   * @param results the loaded result.
   */
  @MainThread
  void onSuccess(T results);

  /**
   * Called when the loading of the data has failed.
   *
   * @param error the occurred error.
   */
  @MainThread
  void onError(DataError error);
}
