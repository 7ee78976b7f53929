/*
 * Immutable snapshot of one image's analysis: a validity flag, the image mode, four quality levels
 * (sharpness, glare, brightness and contrast), the side and an optional region. Native code
 * supplies every enum as an int ordinal through createFromNative. The object crosses a parcel by
 * writing each enum as a serializable value and reading them back in the same sequence.
 */
package com.microblink.blinkid.entities.recognizers.blinkid.generic.imageanalysis;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import imageanalysis.ImageMode;
import imageanalysis.ImageRegion;
import imageanalysis.ImageSide;
import imageanalysis.AnalysisLevel;

public final class ImageAnalysisResult implements Parcelable {

    private final boolean valid;

    private final ImageMode mode;

    private final AnalysisLevel sharpness;

    private final AnalysisLevel glare;

    private final AnalysisLevel brightness;

    private final AnalysisLevel contrast;

    private final ImageSide side;

    private final ImageRegion region;

    private ImageAnalysisResult(
            final boolean valid,
            @NonNull final ImageMode mode,
            @NonNull final AnalysisLevel sharpness,
            @NonNull final AnalysisLevel glare,
            @NonNull final AnalysisLevel brightness,
            @NonNull final AnalysisLevel contrast,
            @NonNull final ImageSide side,
            @Nullable final ImageRegion region
    ) {
        this.valid = valid;
        this.mode = mode;
        this.sharpness = sharpness;
        this.glare = glare;
        this.brightness = brightness;
        this.contrast = contrast;
        this.side = side;
        this.region = region;
    }

    @Keep
    @NonNull
    public static ImageAnalysisResult createFromNative(
            final boolean valid,
            final int mode,
            final int sharpness,
            final int glare,
            final int brightness,
            final int contrast,
            final int side,
            final int region
            ) {
        return new ImageAnalysisResult(
                valid,
                ImageMode.values()[mode],
                AnalysisLevel.values()[sharpness],
                AnalysisLevel.values()[glare],
                AnalysisLevel.values()[brightness],
                AnalysisLevel.values()[contrast],
                ImageSide.values()[side],
                (region == -1) ? null : ImageRegion.values()[region]
        );
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(@NonNull final Parcel parcel, int i) {
        // The boolean is stored as one byte, 1 for true and 0 for false, and the reader treats
        // only 1 as true.
        parcel.writeByte((byte) (valid ? 1 : 0));
        parcel.writeSerializable(mode);
        parcel.writeSerializable(sharpness);
        parcel.writeSerializable(glare);
        parcel.writeSerializable(brightness);
        parcel.writeSerializable(contrast);
        parcel.writeSerializable(side);
        // region may be null here, and writeSerializable accepts null, so readSerializable returns
        // null and a missing region survives the round trip.
        parcel.writeSerializable(region);
    }

    private ImageAnalysisResult(Parcel parcel) {
        valid = parcel.readByte() == 1;
        // Values are read in exactly the order writeToParcel writes them, so adding a field needs
        // matching changes in both places.
        this.mode = (ImageMode) parcel.readSerializable();
        this.sharpness = (AnalysisLevel) parcel.readSerializable();
        this.glare = (AnalysisLevel) parcel.readSerializable();
        this.brightness = (AnalysisLevel) parcel.readSerializable();
        this.contrast = (AnalysisLevel) parcel.readSerializable();
        this.side = (ImageSide) parcel.readSerializable();
        this.region = (ImageRegion) parcel.readSerializable();
    }

    public static final Creator<ImageAnalysisResult> CREATOR = new Creator<ImageAnalysisResult>() {
        @Override
        public ImageAnalysisResult createFromParcel(Parcel parcel) {
            return new ImageAnalysisResult(parcel);
        }

        @Override
        public ImageAnalysisResult[] newArray(int size) {
            return new ImageAnalysisResult[size];
        }
    };
}
