package com.microblink.blinkid.entities;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

/**
 * A settings object of the recognition engine backed by a native object, together with its
 * result, also backed by a native object. Both are parcelled as the engine's serialized bytes.
 */
public abstract class Entity<T extends Entity.Result> implements Parcelable {

    /**
     * A result of the engine backed by a native object.
     */
    public static abstract class Result implements Parcelable {

        private long nativeContext;

        protected Result(long nativeContext) {
            this.nativeContext = nativeContext;
        }

        public final long getNativeContext() {
            return nativeContext;
        }

        protected abstract void destruct(long nativeContext);

        protected abstract byte[] serialize();

        protected abstract void deserialize(byte[] bytes);

        @Override
        public abstract Result clone();

        protected void readFromParcel(Parcel parcel) {
            byte[] bytes = parcel.createByteArray();
            if (bytes != null) {
                deserialize(bytes);
            }
        }

        @Override
        public void writeToParcel(@NonNull Parcel dest, int flags) {
            dest.writeByteArray(serialize());
        }

        @Override
        public int describeContents() {
            return 0;
        }
    }

    private long nativeContext;
    private final T result;

    protected Entity(long nativeContext, @NonNull T result) {
        this.nativeContext = nativeContext;
        this.result = result;
    }

    protected Entity(long nativeContext, @NonNull T result, @NonNull Parcel parcel) {
        this(nativeContext, result);
        readFromParcel(parcel);
    }

    public final long getNativeContext() {
        return nativeContext;
    }

    @NonNull
    public T getResult() {
        return result;
    }

    /**
     * Takes over the result of another entity of the same kind.
     */
    public abstract void consumeResult(@NonNull Entity entity);

    protected abstract void destruct(long nativeContext);

    protected abstract byte[] serialize();

    protected abstract void deserialize(byte[] bytes);

    @Override
    public abstract Entity<T> clone();

    protected void readFromParcel(Parcel parcel) {
        byte[] bytes = parcel.createByteArray();
        if (bytes != null) {
            deserialize(bytes);
        }
        result.readFromParcel(parcel);
    }

    @Override
    public void writeToParcel(@NonNull Parcel dest, int flags) {
        dest.writeByteArray(serialize());
        result.writeToParcel(dest, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
