package com.microblink.blinkid.entities.recognizers;

import android.os.Parcel;

import androidx.annotation.NonNull;

import com.microblink.blinkid.entities.Entity;

/**
 * An entity that recognizes a kind of document in camera frames and fills its Result.
 */
public abstract class Recognizer<T extends Recognizer.Result> extends Entity<T> {

    /**
     * Result of a recognizer; its state tells whether anything was recognized.
     */
    public static abstract class Result extends Entity.Result {

        public enum State {
            Empty,
            Uncertain,
            Valid,
            StageValid
        }

        protected Result(long nativeContext) {
            super(nativeContext);
        }

        @NonNull
        public State getResultState() {
            return State.values()[nativeGetResultState(getNativeContext())];
        }

        private static native int nativeGetResultState(long nativeContext);
    }

    protected Recognizer(long nativeContext, @NonNull T result) {
        super(nativeContext, result);
    }

    protected Recognizer(long nativeContext, @NonNull T result, @NonNull Parcel parcel) {
        super(nativeContext, result, parcel);
    }

    @Override
    public abstract Recognizer<T> clone();

    /** The native result object owned by the native recognizer. */
    protected static native long nativeGetNativeResultContext(long nativeContext);
}
