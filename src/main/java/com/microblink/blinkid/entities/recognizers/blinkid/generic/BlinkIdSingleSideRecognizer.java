package com.microblink.blinkid.entities.recognizers.blinkid.generic;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.microblink.blinkid.entities.Entity;
import com.microblink.blinkid.entities.recognizers.Recognizer;
import com.microblink.blinkid.entities.recognizers.blinkid.generic.classinfo.ClassInfo;
import com.microblink.blinkid.entities.recognizers.blinkid.mrtd.MrzResult;
import com.microblink.blinkid.image.Image;
import com.microblink.blinkid.image.ImageBuilder;

import classifier.ClassifierCallback;
import classifier.ClassifierCallbackSettings;
import nativeloader.NativeLibraryLoader;
import status.ProcessingStatusProvider;

/**
 * This recognizer is able to extract information from one side of supported IDs.
 */
public final class BlinkIdSingleSideRecognizer extends Recognizer<BlinkIdSingleSideRecognizer.Result>
        implements ClassifierCallbackSettings,
                   BarcodeScanningStartedCallbackSettings {

    static {
        // Loads the native library before any native method of this class or its Result can run.
        NativeLibraryLoader.ensureLoaded();
    }

    /**
     * Result of {@link BlinkIdSingleSideRecognizer}
     */
    public static final class Result extends com.microblink.blinkid.entities.recognizers.Recognizer.Result implements ProcessingStatusProvider {

        /**
         * Parcelable creator
         */
        public static final Parcelable.Creator<Result> CREATOR = new Parcelable.Creator<Result>() {
            /**
             * Reconstruct Recognizer.Result object from Parcel.
             * @param parcel Parcel from which to obtain serialized Result.
             * @return Result object with state read from the parcel.
             */
            @Override
            public Result createFromParcel(Parcel parcel) {
                // The Result is backed by a fresh native object first, so readFromParcel has a
                // native context to restore into.
                Result r = new Result(nativeConstruct());
                r.readFromParcel(parcel);
                return r;
            }

            @Override
            public Result[] newArray(int i) {
                return new Result[i];
            }
        };

        /**
         * JNI constructor
         */
        protected Result(long d) {
            // The pointer is handed to the base Result, which later passes it to destruct.
            super(d);
        }

        /**
         * Reconstruct {@code Result} from byte array
         * @param b byte array retrieved from {@link #serialize()}.
         */
        @Override
        protected final void deserialize(byte[] b) {
            nativeDeserialize(getNativeContext(), b);
        }

        /**
         * @return byte array which reconstructs this Result from {@link #deserialize(byte[])}.
         */
        @Override
        protected final byte[] serialize() {
            return nativeSerialize(getNativeContext());
        }

        /**
         * Destroy native result object.
         * @param nativeContext pointer to native result object.
         */
        @Override
        protected final void destruct(long nativeContext) {
            nativeDestruct(nativeContext);
        }

        /**
         * @return Clone of this Result.
         */
        @Override
        public Result clone() {
            // The clone gets its own native copy, so it stays independent of this Result.
            return new Result(nativeCopy(getNativeContext()));
        }

        /**
         * @return String representation of this Result.
         */
        @Override
        @NonNull
        public String toString() {
            return "Blink Id Single Side Recognizer";
        }

        /**
         * @return Additional processing information of this Result.
         */
        @NonNull
        public AdditionalProcessingInfo getAdditionalProcessingInfo() {
            return additionalProcessingInfoNativeGet(getNativeContext());
        }

        /**
         * @return Recognition mode result.
         */
        @NonNull
        public RecognitionMode getRecognitionMode() {
            // The native int is an ordinal of RecognitionMode, so both sides must keep the same
            // constant order; a value outside the range throws ArrayIndexOutOfBoundsException.
            return RecognitionMode.values()[recognitionModeNativeGet(getNativeContext())];
        }

        /**
         * @return class info
         */
        @NonNull
        public ClassInfo getClassInfo() {
            // A zero pointer means no class info; this throws rather than wrap it. The wrapper
            // gets this Result as its owner.
            long rawPtr = classInfoNativeGet(getNativeContext());
            if (rawPtr != 0) {
                return new ClassInfo(rawPtr, this);
            } else {
                throw new RuntimeException("Invalid native context for classInfo");
            }
        }

        /**
         * @return MRZ result; throws if the native context is invalid.
         */
        @NonNull
        public MrzResult getMrzResult() {
            // Same rule as class info: a zero pointer throws, otherwise the MRZ result gets this
            // Result as its owner.
            long rawPtr = mrzResultNativeGet(getNativeContext());
            if (rawPtr != 0) {
                return new MrzResult(rawPtr, this);
            } else {
                throw new RuntimeException("Invalid native context for mrzResult");
            }
        }

        /**
         * @return camera frame, or null if none was saved.
         */
        @NonNull
        public Image getCameraFrame() {
            // A zero pointer means no frame was saved and yields null; see setSaveCameraFrames.
            long rawPtr = cameraFrameNativeGet(getNativeContext());
            if (rawPtr != 0) {
                return ImageBuilder.buildImageFromNativeContext(rawPtr, true, this);
            }
            return null;
        }

        /**
         * @return barcode camera frame, or null if none was saved.
         */
        @NonNull
        public Image getBarcodeCameraFrame() {
            // A zero pointer yields null, as for the camera frame.
            long rawPtr = barcodeCameraFrameNativeGet(getNativeContext());
            if (rawPtr != 0) {
                return ImageBuilder.buildImageFromNativeContext(rawPtr, true, this);
            }
            return null;
        }

        @Override
        @NonNull
        public ProcessingStatus getProcessingStatus() {
            // The native int is an ordinal of ProcessingStatus and relies on the same constant
            // order as the native side.
            return ProcessingStatus.values()[processingStatusNativeGet(getNativeContext())];
        }

        private static native int processingStatusNativeGet(long nativeContext);

        private static native AdditionalProcessingInfo additionalProcessingInfoNativeGet(long r);

        private static native int recognitionModeNativeGet(long r);

        private static native long classInfoNativeGet(long r);

        private static native long mrzResultNativeGet(long r);

        private static native long cameraFrameNativeGet(long r);

        private static native long barcodeCameraFrameNativeGet(long r);

        private static native long nativeConstruct();

        private static native void nativeDestruct(long r);

        private static native void nativeDeserialize(long r, byte[] b);

        private static native long nativeCopy(long r);

        private static native byte[] nativeSerialize(long r);
    }

    /**
     * Parcelable creator
     */
    public static final Parcelable.Creator<BlinkIdSingleSideRecognizer> CREATOR = new Parcelable.Creator<BlinkIdSingleSideRecognizer>() {
        /**
         * Create {@code BlinkIdSingleSideRecognizer} object from serialized object.
         * @param parcel parcel
         * @return deserialized {@code BlinkIdSingleSideRecognizer}
         */
        @Override
        public BlinkIdSingleSideRecognizer createFromParcel(Parcel parcel) {
            // A new native recognizer is made first; the parcel constructor then restores its
            // state into it.
            return new BlinkIdSingleSideRecognizer(parcel, nativeConstruct());
        }

        /**
         * Create new {@code BlinkIdSingleSideRecognizer} []
         * @param size size of array
         * @return new array of {@code BlinkIdSingleSideRecognizer}
         */
        @Override
        public BlinkIdSingleSideRecognizer[] newArray(int size) {
            return new BlinkIdSingleSideRecognizer[size];
        }
    };

    /**
     * Callback holders passed to native code
     */
    private NativeDewarpedImageCallback dewarpedImageCallback;
    /**
     * writeToParcel reads the listeners back from these holders. Each field must be the same
     * object last handed to its native setter, or a parceled copy would carry different callbacks.
     */
    private NativeClassifierCallback classifierCallback;
    private NativeBarcodeScanningStartedCallbackCallback barcodeScanningStartedCallback;
    private NativeClassFilter classFilter;

    /**
     * Create new BlinkIdSingleSide Recognizer with default settings.
     */
    public BlinkIdSingleSideRecognizer() {
        this(nativeConstruct());
    }

    /**
     * JNI Constructor.
     * @param jniPointer pointer to native BlinkIdSingleSideRecognizer object.
     */
    private BlinkIdSingleSideRecognizer(long jniPointer) {
        // The Result wraps the result context owned by this native recognizer rather than a
        // separate native result.
        super(jniPointer, new Result(nativeGetNativeResultContext(jniPointer)));
    }

    /**
     * JNI Parcel constructor
     * @param parcel parcel from which to obtain serialized result.
     * @param jniPointer pointer to native BlinkIdSingleSideRecognizer object.
     */
    private BlinkIdSingleSideRecognizer(Parcel parcel, long jniPointer) {
        // Same as the pointer constructor, but the base class also restores state from the parcel.
        super(jniPointer, new Result(nativeGetNativeResultContext(jniPointer)), parcel);
    }

    /**
     * Native methods.
     */
    private static native long nativeConstruct();

    private static native void nativeDestruct(long j);

    private static native void classFilterNativeSet(long j, NativeClassFilter c);

    private static native void classifierCallbackNativeSet(long j, NativeClassifierCallback b);

    private static native void nativeDeserialize(long j, byte[] b);

    private static native long nativeCopy(long j);

    private static native void nativeConsumeResult(long j, long h);

    private static native byte[] nativeSerialize(long j);

    private static native void saveCameraFramesNativeSet(long j, boolean b);

    private static native boolean[] recognitionModeFilterNativeGet(long j);

    private static native void dewarpedImageCallbackNativeSet(long j, NativeDewarpedImageCallback d);

    private static native void barcodeScanningStartedCallbackNativeSet(long j, NativeBarcodeScanningStartedCallbackCallback l);

    /**
     * 
     * {@inheritDoc}
     */
    @Override
    public void consumeResult(@NonNull Entity entity) {
        // Consuming its own result is a no-op.
        if (this == entity) {
            return;
        }

        // Only results of the same recognizer type can be merged. Any other entity throws
        // IllegalArgumentException.
        if (entity instanceof BlinkIdSingleSideRecognizer) {
            nativeConsumeResult(getNativeContext(), entity.getResult().getNativeContext());
        } else {
            throw new IllegalArgumentException("Parameter type has to be BlinkIdSingleSideRecognizer");
        }
    }

    /**
     * Enable or disable return of camera frame by setting this property.
     * @param enabled true to return camera frame, false otherwise
     */
    public void setSaveCameraFrames(boolean enabled) {
        saveCameraFramesNativeSet(getNativeContext(), enabled);
    }

    /**
     * Get recognition mode filter; a default filter is returned if the native data is not complete.
     */
    @NonNull
    public RecognitionModeFilter getRecognitionModeFilter() {
        boolean[] settings = recognitionModeFilterNativeGet(getNativeContext());
        // Exactly six flags are expected, in constructor argument order. Any other length falls
        // back to the default filter.
        if (settings.length == 6) {
            return new RecognitionModeFilter(settings[0], settings[1], settings[2], settings[3], settings[4], settings[5]);
        } else {
            return new RecognitionModeFilter();
        }
    }

    /**
     * Destroy {@code BlinkIdSingleSideRecognizer} object.
     * @param jniContext pointer to native {@code BlinkIdSingleSideRecognizer} object.
     */
    @Override
    protected final void destruct(long jniContext) {
        nativeDestruct(jniContext);
    }

    /**
     * Read recognizer state from parcel
     * @param parcel parcel from which to read recognizer state
     */
    @Override
    protected final void readFromParcel(Parcel parcel) {
        // Read order must match writeToParcel: dewarped image, classifier, barcode start, class
        // filter, then the base state.
        DewarpedImageListener ds = parcel.readParcelable(DewarpedImageListener.class.getClassLoader());
        // The field is reset before reading, so a null entry clears any previous holder. Null is
        // then passed to native, which also clears the native callback.
        dewarpedImageCallback = null;
        if (ds != null) {
            dewarpedImageCallback = new NativeDewarpedImageCallback(ds);
        }
        dewarpedImageCallbackNativeSet(getNativeContext(), dewarpedImageCallback);

        ClassifierCallback cl = parcel.readParcelable(ClassifierCallback.class.getClassLoader());
        classifierCallback = null;
        if (cl != null) {
            classifierCallback = new NativeClassifierCallback(cl);
        }
        classifierCallbackNativeSet(getNativeContext(), classifierCallback);

        BarcodeScanningStartedListener bs = parcel.readParcelable(BarcodeScanningStartedListener.class.getClassLoader());
        barcodeScanningStartedCallback = null;
        if (bs != null) {
            barcodeScanningStartedCallback = new NativeBarcodeScanningStartedCallbackCallback(bs);
        }
        barcodeScanningStartedCallbackNativeSet(getNativeContext(), barcodeScanningStartedCallback);

        ClassFilter cf = parcel.readParcelable(ClassFilter.class.getClassLoader());
        classFilter = null;
        if (cf != null) {
            classFilter = new NativeClassFilter(cf);
        }
        classFilterNativeSet(getNativeContext(), classFilter);
        // The base state goes last because it comes last in writeToParcel.
        super.readFromParcel(parcel);
    }

    /**
     * Write recognizer state to parcel
     * @param dest parcel to write to
     * @param flags parcelable flags for serialization
     */
    @Override
    public void writeToParcel(@NonNull Parcel dest, int flags) {
        // A null entry is always written for a missing holder, so every slot is present and
        // readFromParcel stays aligned.
        if (dewarpedImageCallback != null) {
            dest.writeParcelable(dewarpedImageCallback.listener, flags);
        } else {
            dest.writeParcelable(null, flags);
        }
        if (classifierCallback != null) {
            dest.writeParcelable(classifierCallback.listener, flags);
        } else {
            dest.writeParcelable(null, flags);
        }
        if (barcodeScanningStartedCallback != null) {
            dest.writeParcelable(barcodeScanningStartedCallback.listener, flags);
        } else {
            dest.writeParcelable(null, flags);
        }
        if (classFilter != null) {
            dest.writeParcelable(classFilter.filter, flags);
        } else {
            dest.writeParcelable(null, flags);
        }
        super.writeToParcel(dest, flags);
    }

    /**
     * Serialize recognizer settings to a byte array.
     * @return byte array
     */
    @Override
    protected final byte[] serialize() {
        return nativeSerialize(getNativeContext());
    }

    /**
     * Clone this recognizer.
     * @return cloned recognizer.
     */
    @Override
    public BlinkIdSingleSideRecognizer clone() {
        // The clone's holder fields start out null, so its callbacks are set up again on the first
        // setter call.
        long jniContext = nativeCopy(getNativeContext());
        return new BlinkIdSingleSideRecognizer(jniContext);
    }

    /**
     * Restore recognizer settings from a byte array.
     * @param bytes byte array which should contain serialized object.
     */
    @Override
    protected final void deserialize(byte[] bytes) {
        nativeDeserialize(getNativeContext(), bytes);
    }

    /**
     * Callback that will return info whether the document is supported or not.
     * @param listener callback implementation
     */
    @Override
    public void setClassifierCallback(@Nullable ClassifierCallback listener) {
        // The first call creates the holder and registers it natively. Later calls only swap the
        // listener inside the already registered holder. A null listener leaves the holder
        // registered, and it then does nothing.
        if (classifierCallback == null) {
            classifierCallback = new NativeClassifierCallback(listener);
            classifierCallbackNativeSet(getNativeContext(), classifierCallback);
        } else {
            classifierCallback.listener = listener;
        }
    }

    @Override
    public void setBarcodeScanningStartedCallback(@Nullable BarcodeScanningStartedListener listener) {
        // Same pattern as setClassifierCallback: register once, then only replace the listener.
        if (barcodeScanningStartedCallback == null) {
            barcodeScanningStartedCallback = new NativeBarcodeScanningStartedCallbackCallback(listener);
            barcodeScanningStartedCallbackNativeSet(getNativeContext(), barcodeScanningStartedCallback);
        } else {
            barcodeScanningStartedCallback.listener = listener;
        }
    }
}
