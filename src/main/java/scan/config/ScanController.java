/*
 * Declares the control surface of a camera scanning screen. It covers calls to start, pause,
 * resume, stop, reset and release scanning, and switches for sound, flash, torch and the guide. It
 * also has factories for the overlay and the scan view built around a RecognizerRunnerView, and
 * accessors that return StringTriple values for the header, footer, camera and hint areas.
 * Failures are reported through an ErrorListener that is set from outside, and showError displays
 * a ScanError.
 */
package scan.config;

import app.scan.help.ScanType;

import android.app.Activity;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.model.StringTriple;
import ui.ScanOverlay;
import status.ScanStatusListener;
import error.ErrorListener;

import com.microblink.blinkid.view.recognition.RecognizerRunnerView;

public interface ScanController {

    void resumeScanning();

    void pauseScanning();

    void setSoundEnabled(boolean enabled);

    void setFlashEnabled(boolean enabled);

    @NonNull
    ScanOverlay createOverlay(@NonNull RecognizerRunnerView recognizerRunnerView);

    ViewGroup createScanView(@NonNull Activity activity, @NonNull RecognizerRunnerView recognizerRunnerView);

    void setOverlayListener(ScanType scanType);

    @NonNull
    StringTriple getHeaderView();

    /**
     * May return null, so callers must check the result before using it.
     */
    @Nullable
    ScanStatusListener getStatusListener();

    void setOrientation(int currentOrientation);

    long getElapsedTime();

    void showError(@NonNull ScanError error);

    void onRequestPermissionsResult(int[] grantResults, Activity activity);

    void release();

    @NonNull
    StringTriple getFooterView();

    void reset();

    void setGuideVisible(boolean visible);

    void startScanning();

    @NonNull
    StringTriple getCameraView();

    void stopScanning();

    void setErrorListener(@NonNull ErrorListener errorListener);

    void setTorchEnabled(boolean isOn);


    @NonNull
    StringTriple getHintView();

    /**
     * This is the only constant, so showError can be given nothing but a missing mandatory field.
     */
    enum ScanError {

        MANDATORY_FIELD_MISSING
    }
}
