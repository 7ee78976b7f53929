package start;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.oned.ITFWriter;

import me.dm7.barcodescanner.core.BarcodeScannerView;

/** Test helper: the camera stand-in (stubs/scanner) pointed at a cruise card, as a guest holds the card before the phone. */
public final class CardCamera {
    private CardCamera() {}

    /** The camera sees the card with this barcode (ITF, the cruise cards' format) until {@link #away()}. */
    public static void show(String code) throws Exception {
        app.qrcode.QrCamera.show(new ITFWriter().encode(code, BarcodeFormat.ITF, 480, 160));
    }

    /** The card is taken away from the camera. */
    public static void away() {
        System.clearProperty(BarcodeScannerView.FRAME_PROPERTY);
    }
}
