/*
 * Stands in for the document-scanning SDK's (BlinkID, not served) camera view that runs the
 * recognizers of a RecognizerBundle over camera frames. Its native engine and camera can't be had:
 * this view keeps the SDK's lifecycle (create, start, resume, pause, stop, destroy) and its events
 * (camera permission, preview started/stopped, scanning paused/resumed), and the engine reads
 * nothing, so no scan result is ever delivered. The licence gate in front of the scan screen is
 * untouched by it.
 */
package com.microblink.blinkid.view.recognition;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Configuration;

import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.microblink.blinkid.entities.recognizers.RecognizerBundle;
import com.microblink.blinkid.view.CameraEventsListener;

import scanning.ScanResultListener;

public class RecognizerRunnerView extends FrameLayout {

    public enum State { DESTROYED, CREATED, STARTED, RESUMED }

    private RecognizerBundle recognizerBundle;
    private ScanResultListener scanResultListener;
    private CameraEventsListener cameraEventsListener;
    private State state = State.DESTROYED;
    private boolean previewRunning;
    private boolean scanningPaused;

    public RecognizerRunnerView(@NonNull Context context) {
        super(context);
    }

    public void setRecognizerBundle(RecognizerBundle recognizerBundle) {
        this.recognizerBundle = recognizerBundle;
    }

    public void setScanResultListener(ScanResultListener scanResultListener) {
        this.scanResultListener = scanResultListener;
    }

    public void setCameraEventsListener(CameraEventsListener cameraEventsListener) {
        this.cameraEventsListener = cameraEventsListener;
    }

    public void create() {
        if (state != State.DESTROYED) {
            throw new IllegalStateException("create() called twice, state " + state);
        }
        if (recognizerBundle == null) {
            throw new IllegalStateException("No RecognizerBundle set before create()");
        }
        state = State.CREATED;
    }

    public void start() {
        if (state == State.CREATED) {
            state = State.STARTED;
        }
    }

    /** Opens the camera preview, or reports the missing camera permission. */
    public void resume() {
        if (state != State.STARTED) {
            return;
        }
        state = State.RESUMED;
        if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.CAMERA)
                != PackageManager.PERMISSION_GRANTED) {
            if (cameraEventsListener != null) {
                cameraEventsListener.b();
            }
            return;
        }
        previewRunning = true;
        scanningPaused = false;
        if (cameraEventsListener != null) {
            cameraEventsListener.f();
            cameraEventsListener.a();
        }
    }

    public void pause() {
        if (state != State.RESUMED) {
            return;
        }
        state = State.STARTED;
        if (previewRunning) {
            previewRunning = false;
            if (cameraEventsListener != null) {
                cameraEventsListener.h();
            }
        }
    }

    public void stop() {
        if (state == State.RESUMED) {
            pause();
        }
        if (state == State.STARTED) {
            state = State.CREATED;
        }
    }

    public void destroy() {
        stop();
        state = State.DESTROYED;
        scanResultListener = null;
        cameraEventsListener = null;
    }

    /** Resumes scanning after a result or a pause; resetState clears what the recognizers had read. */
    public void J0(boolean resetState) {
        scanningPaused = false;
    }

    /** Pauses scanning: frames keep arriving but the recognizers read none. */
    public void H0() {
        scanningPaused = true;
    }

    /** Forwards a configuration change (orientation) to the camera view. */
    public void r(Configuration newConfig) {
        requestLayout();
    }
}
