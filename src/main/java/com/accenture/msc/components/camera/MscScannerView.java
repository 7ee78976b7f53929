package com.accenture.msc.components.camera;

import android.content.Context;
import android.util.AttributeSet;

import com.msccruises.mscforme.R;

import v0.d;
import v0.f;
import v0.h;

import w0.c_2;

/**
 * Scanner view whose overlay is a LaserFramingView with a white border and a moving yellow laser.
 */
public class MscScannerView extends c_2 {

    private d cameraWrapper;

    public MscScannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected f a(Context context) {
        h nScanner = new LaserFramingView(context);
        nScanner.setBorderColor(context.getResources().getColor(R.color.msc_white));
        nScanner.setLaserColor(context.getResources().getColor(R.color.yellow_laser));
        nScanner.setLaserEnabled(true);
        nScanner.setBorderStrokeWidth(Math.round(getResources().getDimension(R.dimen.qr_scan_border_thickness)));
        nScanner.setBorderLineLength(context.getResources().getInteger(R.integer.border_line_lenght));
        nScanner.setMaskColor(context.getResources().getColor(R.color.msc_blue_translucent70));
        nScanner.setBorderCornerRounded(false);
        nScanner.setBorderCornerRadius(0);
        nScanner.setSquareViewFinder(false);
        nScanner.setViewFinderOffset(0);

        return nScanner;
    }

    public d getCameraWrapper() {
        return cameraWrapper;
    }

    /**
     * The wrapper is stored only after super has handled it. getCameraWrapper returns null before
     * the first call.
     */
    @Override
    public void setupCameraPreview(d cameraWrapper) {
        super.setupCameraPreview(cameraWrapper);
        this.cameraWrapper = cameraWrapper;
    }
}
