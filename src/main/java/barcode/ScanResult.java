/*
 * Holds the decoded text and an int format code. The ZXing constructor maps the library's format
 * through formatCode; the other constructor takes a code already computed.
 */
package barcode;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;

/**
 * A code read by a scanner view: its text and its format as a format code (256 QR code, 1 Code
 * 128, 32 EAN-13 ...; -1 unknown).
 */
public class ScanResult {

    private final String text;
    private final int format;

    public ScanResult(Result result) {
        this(result.getText(), formatCode(result.getBarcodeFormat()));
    }

    public ScanResult(String text, int format) {
        this.text = text;
        this.format = format;
    }

    public String getText() {
        return text;
    }

    public int getFormat() {
        return format;
    }

    private static int formatCode(BarcodeFormat format) {
        // Each listed format maps to a distinct power of two from 1 to 2048. A null format, or any
        // other format such as AZTEC, gives -1.
        if (format == null) return -1;
        switch (format) {
            case CODE_128: return 1;
            case CODE_39: return 2;
            case CODE_93: return 4;
            case CODABAR: return 8;
            case DATA_MATRIX: return 16;
            case EAN_13: return 32;
            case EAN_8: return 64;
            case ITF: return 128;
            case QR_CODE: return 256;
            case UPC_A: return 512;
            case UPC_E: return 1024;
            case PDF_417: return 2048;
            default: return -1;
        }
    }
}
