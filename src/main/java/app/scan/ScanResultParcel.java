/*
 * Parcelable record of eight immutable fields that Android flattens into a Parcel and rebuilds
 * through CREATOR. writeToParcel and the private Parcel constructor must handle the fields in the
 * same order, since a Parcel holds no field names; booleans travel as single bytes.
 */
package app.scan;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

public class ScanResultParcel implements Parcelable {

    /**
     * CREATOR is the only way to build instances, since the constructor is private.
     */
    public static final Creator<ScanResultParcel> CREATOR = new Creator<ScanResultParcel>() {
        @Override
        public ScanResultParcel createFromParcel(Parcel in) {
            return new ScanResultParcel(in);
        }

        @Override
        public ScanResultParcel[] newArray(int size) {
            return new ScanResultParcel[size];
        }
    };
    @NonNull
    public final scanconfig.CameraFacing documentInfo;
    public final boolean enabled;
    @NonNull
    public final com.microblink.blinkid.view.c_2 overlayView;
    public final float scale;
    @NonNull
    public final scanoptions.ScanOptions options;
    public final boolean landscape;
    public final boolean flashEnabled;
    @NonNull
    public final scanconfig.RecognitionState resultInfo;

    /**
     * Reads fields in exactly the order writeToParcel writes them; reordering either side shifts
     * every later read. Each Parcelable is loaded with its own class's loader, and any nonzero
     * byte reads as true.
     */
    private ScanResultParcel(Parcel in) {
        documentInfo = in.readParcelable(scanconfig.CameraFacing.class.getClassLoader());
        enabled = in.readByte() != 0;
        overlayView = in.readParcelable(com.microblink.blinkid.view.c_2.class.getClassLoader());
        scale = in.readFloat();
        options = in.readParcelable(scanoptions.ScanOptions.class.getClassLoader());
        landscape = in.readByte() != 0;
        flashEnabled = in.readByte() != 0;
        resultInfo = in.readParcelable(scanconfig.RecognitionState.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(@NonNull Parcel dest, int flags) {
        dest.writeParcelable(documentInfo, flags);
        dest.writeByte((byte) (enabled ? 1 : 0));
        dest.writeParcelable(overlayView, flags);
        dest.writeFloat(scale);
        dest.writeParcelable(options, flags);
        dest.writeByte((byte) (landscape ? 1 : 0));
        dest.writeByte((byte) (flashEnabled ? 1 : 0));
        dest.writeParcelable(resultInfo, flags);
    }

}
