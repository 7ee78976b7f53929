/*
 * Mutable holder of camera capture options, given fixed defaults by the constructor. Lombok
 * generates getters for most fields and both a getter and a setter for the listener; the remaining
 * accessors are written by hand and are final. Setters store their argument as given, except
 * setVideoResolution, which replaces null with the default.
 */
package camera;

import lombok.Getter;
import lombok.Setter;
import oe.CameraFacing;
import oe.RecognitionState;
import ne.MeteringMode;
import of.ScanOptions;

public final class CameraSettings {
    /**
     * Has no Lombok annotation; it is read through getVideoResolution and written through
     * setVideoResolution.
     */
    private RecognitionState videoResolution;
    private boolean previewEnabled;
     @Getter
    private boolean continuousFocus;
     @Getter
    private int maxPixels;
     @Getter
    private MeteringMode meteringMode;
     @Getter
    private CameraFacing cameraFacing;
     @Getter
    private float zoomLevel;
     @Getter
    private boolean videoStabilization;
     @Getter
    private ScanOptions surfaceType;
     @Getter
    private boolean hdrEnabled=false;
     @Getter
    private int frameCount;
     @Getter
    private boolean lockedExposure;

     @Getter
    private boolean captureInProgress;

    /**
     * Lombok generates getListener and setListener; the generated setter accepts null.
     */
    @Getter
    @Setter
    private CameraListener listener;

    /**
     * Defaults: preview, continuous focus, stabilization, HDR and exposure lock are off; zoom is
     * 0; two frames; pixel cap 230400.
     */
    public CameraSettings() {
        this.videoResolution = RecognitionState.VIDEO_RESOLUTION_DEFAULT;
        this.previewEnabled = false;
        this.continuousFocus = false;
        this.maxPixels = 230400;
        this.meteringMode = MeteringMode.a;
        this.cameraFacing = CameraFacing.CAMERA_DEFAULT;
        this.zoomLevel = 0.0F;
        this.videoStabilization = false;
        this.surfaceType = ScanOptions.SURFACE_DEFAULT;
        this.hdrEnabled = false;
        this.frameCount = 2;
        this.lockedExposure = false;
        this.captureInProgress = false;
    }

    /**
     * Restores the constructor's pixel cap. Both writes to maxPixels store 230400, so it only ever
     * holds that value.
     */
    public final void resetMaxPixels() {
        this.maxPixels = 230400;
    }

    public final RecognitionState getVideoResolution() {
        return this.videoResolution;
    }

    public final void setLockedExposure(boolean lockedExposure) {
        this.lockedExposure = lockedExposure;
    }

    public final boolean isPreviewEnabled() {
        return this.previewEnabled;
    }

    public final void setVideoStabilization(boolean videoStabilization) {
        this.videoStabilization = videoStabilization;
    }

    public final void setPreviewEnabled(boolean previewEnabled) {
        this.previewEnabled = previewEnabled;
    }

    public final void clearCaptureFlag() {
        this.captureInProgress = false;
    }

    /**
     * Stored without any check, so negative or very large zoom values pass through unchanged.
     */
    public final void setZoomLevel(float zoomLevel) {
        this.zoomLevel = zoomLevel;
    }

    public final void setHdrEnabled(boolean hdrEnabled) {
        this.hdrEnabled = hdrEnabled;
    }

    /**
     * No range is enforced; zero or negative counts are stored as given.
     */
    public final void setFrameCount(int frameCount) {
        this.frameCount = frameCount;
    }

    public final void setMeteringMode(MeteringMode meteringMode) {
        this.meteringMode = meteringMode;
    }

    public final void setCameraFacing(CameraFacing cameraFacing) {
        this.cameraFacing = cameraFacing;
    }

    public final void setVideoResolution(RecognitionState videoResolution) {
        // The constructor stores the default and this setter swaps null for it, so
        // getVideoResolution never returns null.
        this.videoResolution = videoResolution == null ? RecognitionState.VIDEO_RESOLUTION_DEFAULT : videoResolution;
    }

    public final void setSurfaceType(ScanOptions surfaceType) {
        this.surfaceType = surfaceType;
    }

    public final void setContinuousFocus(boolean continuousFocus) {
        this.continuousFocus = continuousFocus;
    }
}
