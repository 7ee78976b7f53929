/*
 * Carries the options for one recognition screen, which can only be created through the nested
 * Builder because the constructor is private. The Builder starts from defaults: a default overlay,
 * no preview, autofocus on, animated-dots progress, hints and help shown, a 17-second timeout and
 * a 12-second result timeout. Each setter overwrites one field and returns the builder for
 * chaining, and build copies the current values into a new instance. Most getters are
 * package-private and final, while getRecognizer and the public resultTimeoutMs field are visible
 * outside the package.
 */
package scan.config;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.concurrent.TimeUnit;

import overlay.Overlay;
import progress.ProgressStyle;
import scanning.ScanListener;
import scanning.ScanMode;

import com.microblink.blinkid.entities.recognizers.a_2;

public class RecognitionSettings {

    /**
     * The TimeUnit conversion gives 17 × 1000 = 17000 ms, which the Builder uses as the starting
     * timeoutMs.
     */
    public static final long DEFAULT_TIMEOUT = TimeUnit.SECONDS.toMillis(17L);
    private Overlay overlay;
    private a_2 recognizer;
    /**
     * Stays null unless setDetectionType is called, and that setter also accepts null; the same
     * holds for listener.
     */
    private ScanMode detectionType;
    private ScanListener listener;
    private boolean showPreview;
    /**
     * The Builder never initialises this, so it is 0 unless setCameraFacing is called; layoutId
     * behaves the same way.
     */
    private int cameraFacing;
    private int layoutId;
    private boolean autoFocus;
    private ProgressStyle progressStyle;
    private boolean showHints;
    private boolean allowRotation;
    private boolean showHelp;
    private long timeoutMs;
    /**
     * Unlike the other fields, this is public and final, so code outside the package reads it
     * directly. Its default of 12000 ms is shorter than DEFAULT_TIMEOUT.
     */
    public final long resultTimeoutMs;

    /**
     * The parameter order differs from the field order, with layoutId first. build passes its
     * arguments by position, so any reordering here must be matched there. Several neighbouring
     * parameters share a type (booleans, longs), so a swap would still compile and silently mix up
     * the values.
     */
    private RecognitionSettings(int layoutId, Overlay overlay, a_2 recognizer, ScanMode detectionType, ScanListener listener, boolean showPreview, int cameraFacing, boolean autoFocus, ProgressStyle progressStyle, boolean showHints, boolean allowRotation, boolean showHelp, long timeoutMs, long resultTimeoutMs) {

        this.overlay = overlay;
        this.recognizer = recognizer;
        this.detectionType = detectionType;
        this.listener = listener;
        this.showPreview = showPreview;
        this.cameraFacing = cameraFacing;
        this.layoutId = layoutId;
        this.autoFocus = autoFocus;
        this.progressStyle = progressStyle;
        this.showHints = showHints;
        this.allowRotation = allowRotation;
        this.showHelp = showHelp;
        this.timeoutMs = timeoutMs;
        this.resultTimeoutMs = resultTimeoutMs;
    }

    final boolean isAutoFocus() {

        return autoFocus;
    }

    final int getCameraFacing() {

        return cameraFacing;
    }

    final boolean isShowHints() {

        return showHints;
    }

    final ScanMode getDetectionType() {

        return detectionType;
    }

    final Overlay getOverlay() {

        return overlay;
    }

    /**
     * The annotation is not checked at run time; the method returns whatever the Builder
     * constructor was given.
     */
    @NonNull
    public a_2 getRecognizer() {

        return recognizer;
    }

    final boolean isShowPreview() {

        return showPreview;
    }

    final ProgressStyle getProgressStyle() {

        return progressStyle;
    }

    final ScanListener getListener() {

        return listener;
    }

    final int getLayoutId() {

        return layoutId;
    }

    final long getTimeoutMs() {

        return timeoutMs;
    }

    final boolean isAllowRotation() {

        return allowRotation;
    }

    final boolean isShowHelp() {

        return showHelp;
    }

    public static class Builder {

        ScanMode detectionType;
        ScanListener listener;
        int cameraFacing;
        int layoutId;
        boolean allowRotation;
        a_2 recognizer;
        Overlay overlay;
        boolean showPreview;
        boolean autoFocus;
        ProgressStyle progressStyle;
        boolean showHints;
        boolean showHelp;
        long timeoutMs;
        long resultTimeoutMs;


        /**
         * Fields not assigned here keep Java defaults: detectionType and listener are null,
         * cameraFacing and layoutId are 0, and allowRotation is false. The explicit showPreview =
         * false matches its default.
         */
        public Builder(@NonNull a_2 recognizer) {

            this.recognizer = recognizer;
            overlay = new Overlay.Builder().build();
            showPreview = false;
            autoFocus = true;
            progressStyle = ProgressStyle.ANIMATED_DOTS;
            showHints = true;
            showHelp = true;
            timeoutMs = DEFAULT_TIMEOUT;
            resultTimeoutMs = 12000L;
        }

        @NonNull
        public RecognitionSettings build() {

            // Reads the builder's fields at call time, so build can be called again after more
            // setter calls to get a second instance. Earlier instances keep their values, although
            // object fields such as overlay and listener hold the same references rather than
            // copies.
            return new RecognitionSettings(layoutId, overlay, recognizer, detectionType, listener, showPreview, cameraFacing, autoFocus, progressStyle, showHints, allowRotation, showHelp, timeoutMs, resultTimeoutMs);
        }

        @NonNull
        public Builder setShowPreview(boolean showPreview) {

            this.showPreview = showPreview;
            return this;
        }

        @NonNull
        public Builder setTimeoutMs(long timeoutMs) {

            // No validation is done, so zero or negative values are stored as given.
            this.timeoutMs = timeoutMs;
            return this;
        }

        @NonNull
        public Builder setCameraFacing(int cameraFacing) {

            this.cameraFacing = cameraFacing;
            return this;
        }

        @NonNull
        public Builder setOverlay(@NonNull Overlay overlay) {

            this.overlay = overlay;
            return this;
        }

        @NonNull
        public Builder setListener(@Nullable ScanListener listener) {

            this.listener = listener;
            return this;
        }

        @NonNull
        public Builder setDetectionType(@Nullable ScanMode detectionType) {

            this.detectionType = detectionType;
            return this;
        }

        @NonNull
        public Builder setAutoFocus(boolean autoFocus) {

            this.autoFocus = autoFocus;
            return this;
        }

        @NonNull
        public Builder setAllowRotation(boolean allowRotation) {

            this.allowRotation = allowRotation;
            return this;
        }

        @NonNull
        public Builder setProgressStyle(@NonNull ProgressStyle progressStyle) {

            this.progressStyle = progressStyle;
            return this;
        }

        @NonNull
        public Builder setShowHints(boolean showHints) {

            this.showHints = showHints;
            return this;
        }

        @NonNull
        public Builder setShowHelp(boolean showHelp) {

            this.showHelp = showHelp;
            return this;
        }

        @NonNull
        public Builder setResultTimeoutMs(long resultTimeoutMs) {

            this.resultTimeoutMs = resultTimeoutMs;
            return this;
        }

        @NonNull
        public Builder setLayoutId(@LayoutRes int layoutId) {

            this.layoutId = layoutId;
            return this;
        }
    }
}
