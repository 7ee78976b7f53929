/*
 * Immutable pairing of a field kind with a field status. It is built either from two integer
 * ordinals passed in by native code or from a parcel, and it is written back to a parcel as those
 * same two ordinals.
 */
package com.microblink.blinkid.entities.recognizers.blinkid.generic.datamatch;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import fieldstatus.FieldStatus;

import fieldkind.FieldKind;

public class FieldState implements Parcelable {

    private final FieldKind kind;

    private final FieldStatus status;

    public FieldState(@NonNull final FieldKind kind, @NonNull final FieldStatus status) {
        this.kind = kind;
        this.status = status;
    }

    @Keep
    @NonNull
    public static FieldState createFromNative(final int kind, final int status ) {
        // Each int is used as an enum ordinal, so kind 0 maps to the first FieldKind constant. A
        // negative or too-large value throws ArrayIndexOutOfBoundsException.
        return new FieldState(FieldKind.values()[kind], FieldStatus.values()[status]);
    }

    @NonNull
    public FieldKind getKind() {
        return kind;
    }

    @NonNull
    public FieldStatus getStatus() {
        return status;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(final Parcel parcel, final int i) {
        // Kind is written before status, and the parcel constructor reads them in that same order,
        // so changing either side alone would mismatch the values.
        parcel.writeInt(kind.ordinal());
        parcel.writeInt(status.ordinal());
    }

    private FieldState(Parcel parcel) {
        kind = FieldKind.values()[parcel.readInt()];
        status = FieldStatus.values()[parcel.readInt()];
    }

    public static final Creator<FieldState> CREATOR = new Creator<FieldState>() {
        @Override
        public FieldState createFromParcel(Parcel parcel) {
            return new FieldState(parcel);
        }

        @Override
        public FieldState[] newArray(int size) {
            return new FieldState[size];
        }
    };

}
