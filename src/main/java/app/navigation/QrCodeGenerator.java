/*
 * Renders text into a square QR-code bitmap with ZXing: the encoder yields a bit matrix of the
 * requested size with no quiet-zone margin, copied pixel by pixel as black on transparent.
 */
package app.navigation;

import android.graphics.Bitmap;
import android.graphics.Color;

import java.util.EnumMap;
import java.util.Map;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;

import com.google.zxing.common.BitMatrix;

import com.accenture.base.util.Logger2;

public class QrCodeGenerator {

    public static Bitmap generateQrCode(String text, int forcedSize) {
        // Null text gives null, as does any encoding failure, which is caught and logged below.
        if(text == null) return null;

        MultiFormatWriter writer = new MultiFormatWriter();
        try {
            // -1 selects the default side, so a call with -1 gives a 220x220 bitmap.
            int size = forcedSize == -1 ? 220 : forcedSize;
            Map<EncodeHintType, Object> hints = new EnumMap<>(EncodeHintType.class);
            hints.put(EncodeHintType.MARGIN, 0);

            BitMatrix bitMatrix = writer.encode(text, BarcodeFormat.QR_CODE, size, size, hints);

            Bitmap qrCode = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
            for (int x = 0; x < size; x++) {
                for (int y = 0; y < size; y++) {
                    qrCode.setPixel(x, y, bitMatrix.get(x, y) ? Color.BLACK : Color.TRANSPARENT);
                }
            }

            return qrCode;

        } catch (Exception e) {
            Logger2.errorWithTag("QRCODE",  "FAILED!!!! ",  e);
        }
        return null;
    }
}
