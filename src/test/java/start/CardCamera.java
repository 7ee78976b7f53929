package start;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.oned.ITFWriter;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;

import me.dm7.barcodescanner.core.BarcodeScannerView;

/** Test helper: the camera stand-in (stubs/scanner) pointed at a cruise card, as a guest holds the card before the phone. */
public final class CardCamera {
    private CardCamera() {}

    /** The camera sees the card with this barcode (ITF, the cruise cards' format) until {@link #away()}. */
    public static void show(String code) throws Exception {
        System.setProperty(BarcodeScannerView.FRAME_PROPERTY, cardPicture(code).getPath());
    }

    /** The card is taken away from the camera. */
    public static void away() {
        System.clearProperty(BarcodeScannerView.FRAME_PROPERTY);
    }

    /** A greyscale picture (PGM) of the card's barcode, as the camera sees it. */
    private static File cardPicture(String code) throws Exception {
        BitMatrix bars = new ITFWriter().encode(code, BarcodeFormat.ITF, 480, 160);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(("P5\n" + bars.getWidth() + " " + bars.getHeight() + "\n255\n").getBytes());
        for (int y = 0; y < bars.getHeight(); y++)
            for (int x = 0; x < bars.getWidth(); x++) out.write(bars.get(x, y) ? 0 : 255);
        File file = File.createTempFile("card", ".pgm");
        file.deleteOnExit();
        Files.write(file.toPath(), out.toByteArray());
        return file;
    }
}
