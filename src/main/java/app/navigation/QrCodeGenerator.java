package app.navigation;

import android.graphics.Bitmap;
import android.graphics.Color;

import java.util.EnumMap;
import java.util.Map;

import vc.a_2;
import vc.c_2;
import vc.e_2;

import yc.b_2;

import com.accenture.base.util.AppLogger;

public class QrCodeGenerator {

    /**
     * Returns null for null text or on any encoding failure. A forcedSize of -1 means 220; the
     * bitmap is always size × size pixels.
     */
    public static Bitmap generateQrCode(String text, int forcedSize) {
        if(text == null) return null;

        e_2 writer = new e_2();
        try {
            int size = forcedSize == -1 ? 220 : forcedSize;
            Map<c_2, Object> hints = new EnumMap<>(c_2.class);
            hints.put(c_2.MARGIN, 0);

            b_2 bitMatrix = writer.a(text, a_2.QR_CODE, size, size, hints);

            Bitmap qrCode = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
            for (int x = 0; x < size; x++) {
                for (int y = 0; y < size; y++) {
                    // False cells stay transparent rather than white, so whatever is behind the
                    // image shows through.
                    qrCode.setPixel(x, y, bitMatrix.e(x, y) ? Color.BLACK : Color.TRANSPARENT);
                }
            }

            return qrCode;

        } catch (Exception e) {
            AppLogger.errorWithTag("QRCODE",  "FAILED!!!! ",  e);
        }
        return null;
    }
}
