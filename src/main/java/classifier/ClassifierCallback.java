package classifier;

import android.os.Parcelable;

/**
 * Told whether the document in front of the camera is a supported one.
 */
public interface ClassifierCallback extends Parcelable {

    void onDocumentSupportStatus(boolean supported);
}
