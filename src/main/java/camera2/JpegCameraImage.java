/*
 * Holds JPEG bytes and the orientation's integer value and carries them through a Parcel.
 * writeToParcel writes the length, the bytes and the orientation in that order, and CREATOR reads
 * them back in the same order.
 */
package camera2;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import display.Orientation;

class JpegCameraImage implements CameraImage {

    @NonNull
    public static final Parcelable.Creator<JpegCameraImage> CREATOR = new Parcelable.Creator<JpegCameraImage>() {
        @Override
        public JpegCameraImage createFromParcel(final Parcel in) {

            // The length is read first to size the array that readByteArray fills, so this order
            // must match writeToParcel.
            int dataLen = in.readInt();
            byte data[] = new byte[dataLen];
            in.readByteArray(data);
            int orientation = in.readInt();
            return new JpegCameraImage(data, orientation);
        }

        @Override
        public JpegCameraImage[] newArray(final int size) {
            return new JpegCameraImage[size];
        }
    };

    private byte[] data;
    private int orientation;

    private boolean skipWrite = false;

    /**
     * Takes the raw orientation int, so CREATOR can rebuild an instance without converting back to
     * Orientation.
     */
    private JpegCameraImage(byte[] data, int orientation) {
        this.data = data;
        this.orientation = orientation;
    }

    JpegCameraImage(byte[] data, Orientation orientation) {
        this(data, orientation.getValue());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(@NonNull Parcel dest, int flags) {
        if (skipWrite) {
            return;
        }
        dest.writeInt(data.length);
        dest.writeByteArray(data);
        dest.writeInt(orientation);
    }
}
