/*
 * Wraps a YUV frame as an Image built with the given orientation and parcels it as a single nested
 * Parcelable. CREATOR restores it by reading that Image back.
 */
package camera2;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import com.microblink.blinkid.geometry.Rectangle;
import com.microblink.blinkid.image.Image;
import com.microblink.blinkid.image.ImageBuilder;

import camera.YuvFrame;

import display.Orientation;

class YuvCameraImage implements CameraImage {

    @NonNull
    public static final Parcelable.Creator<YuvCameraImage> CREATOR = new Parcelable.Creator<YuvCameraImage>() {
        @Override
        public YuvCameraImage createFromParcel(final Parcel in) {
            // Image's class loader lets the Parcel instantiate the nested Image class.
            Image image = in.readParcelable(Image.class.getClassLoader());
            return new YuvCameraImage(image);
        }

        @Override
        public YuvCameraImage[] newArray(final int size) {
            return new YuvCameraImage[size];
        }
    };

    private Image image;

    private boolean skipWrite = false;

    /**
     * Used only by CREATOR, with an Image already restored from the parcel.
     */
    private YuvCameraImage(Image image) {
        this.image = image;
    }

    YuvCameraImage(YuvFrame frame, Orientation orientation) {
        image = ImageBuilder.a(frame.image, orientation, Rectangle.b());
        image = image.clone();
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
        // With a null image nothing is written for this object.
        if (image != null) {
            dest.writeParcelable(image, flags);
        }
    }
}
