/*
 * A ZXing scanner view that replaces the default view finder with a LaserFramingView using white
 * borders, a yellow laser and the default square frame. It keeps the camera wrapper passed to
 * setupCameraPreview and adapts the app's BaseCameraView.ResultHandler to ZXing's handler. Each
 * raw result is wrapped in a ScanResult before it is passed on.
 */
package com.accenture.msc.components.camera;

import android.content.Context;
import android.util.AttributeSet;

import com.msccruises.mscforme.R;

import barcode.ScanResult;
import me.dm7.barcodescanner.core.CameraWrapper;
import me.dm7.barcodescanner.core.IViewFinder;
import me.dm7.barcodescanner.core.ViewFinderView;
import me.dm7.barcodescanner.zxing.ZXingScannerView;
import scanner.BaseCameraView;

public class MscScannerView extends ZXingScannerView {

    private CameraWrapper cameraWrapper;

    public MscScannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected IViewFinder createViewFinderView(Context context) {
        // No frame type is set, so the view keeps SQUARE.
        ViewFinderView nScanner = new LaserFramingView(context);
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

    public CameraWrapper getCameraWrapper() {
        return cameraWrapper;
    }

    @Override
    public void setupCameraPreview(CameraWrapper cameraWrapper) {
        super.setupCameraPreview(cameraWrapper);
        // Stored after the base setup; getCameraWrapper returns null until this has run.
        this.cameraWrapper = cameraWrapper;
    }

    public void setResultHandler(BaseCameraView.ResultHandler handler) {
        // A null handler clears the ZXing handler instead of wrapping null.
        setResultHandler(handler == null ? null : (ZXingScannerView.ResultHandler) result -> handler.onScanResult(new ScanResult(result)));
    }

    public void resumeCameraPreview(BaseCameraView.ResultHandler handler) {
        // The handler is installed before the preview resumes, so the first result after resuming
        // reaches it.
        setResultHandler(handler);
        resumeCameraPreview();
    }
}
