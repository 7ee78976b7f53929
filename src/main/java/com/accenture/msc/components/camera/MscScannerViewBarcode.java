/*
 * A variant of MscScannerView whose view finder uses the card-shaped frame, accent-coloured
 * corners, a barcode-specific corner length and no laser. The camera wrapper and result-handler
 * adaptation are inherited unchanged.
 */
package com.accenture.msc.components.camera;

import android.content.Context;
import android.util.AttributeSet;

import com.msccruises.mscforme.R;

import me.dm7.barcodescanner.core.IViewFinder;

public class MscScannerViewBarcode extends MscScannerView {

    public MscScannerViewBarcode(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected IViewFinder createViewFinderView(Context context) {
        LaserFramingView nScanner = new LaserFramingView(context);
        nScanner.setBorderColor(context.getResources().getColor(R.color.accent));
        nScanner.setLaserColor(context.getResources().getColor(R.color.yellow_laser));
        nScanner.setLaserEnabled(false);
        nScanner.setBorderStrokeWidth(Math.round(getResources().getDimension(R.dimen.qr_scan_border_thickness)));
        nScanner.setBorderLineLength(context.getResources().getInteger(R.integer.border_line_lenght_barcode));
        nScanner.setMaskColor(context.getResources().getColor(R.color.msc_blue_translucent70));
        nScanner.setBorderCornerRounded(false);
        nScanner.setBorderCornerRadius(0);
        nScanner.setSquareViewFinder(false);
        nScanner.setViewFinderOffset(0);
        // CARD uses the QR side as width and the barcode height resource as height, each clamped
        // to the view size by updateFramingRect.
        nScanner.setFramingRectType(LaserFramingView.FramingRectType.CARD);

        return nScanner;
    }
}
