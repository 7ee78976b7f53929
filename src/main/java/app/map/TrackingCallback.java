/*
 * Reports whether a tracking request succeeded or failed with a DataError.
 */
package app.map;

import com.brinovo.android.backspin.common.data.error.DataError;

public interface TrackingCallback {

  void onSuccess();
  void onError(DataError error);

}
