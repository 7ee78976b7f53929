/*
 * Renders text as an Aztec barcode bitmap. The public encode reads optional charset,
 * error-correction percent and layer hints, then the private encode checks the format, runs the
 * ZXing Aztec encoder and hands the resulting code to renderMatrix. renderMatrix scales the code's
 * module grid by a whole-number factor and centres it in the requested size.
 */
package codec.aztec;

import java.nio.charset.Charset;
import java.util.Map;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.Writer;

import com.google.zxing.aztec.encoder.AztecCode;
import com.google.zxing.aztec.encoder.Encoder;

import com.google.zxing.common.BitMatrix;

public final class AztecWriter implements Writer {
  /**
   * The format is checked before the encoder runs; eccPercent and layers are passed to the encoder
   * unchanged.
   */
  private static BitMatrix encode(String contents,
                                                    BarcodeFormat format,
                                                    int width,
                                                    int height,
                                                    Charset charset,
                                                    int eccPercent,
                                                    int layers) {
    if (format != BarcodeFormat.AZTEC) {
      throw new IllegalArgumentException("Can only encode AZTEC, but got " + format);
    }
    AztecCode aztec = Encoder.encode(contents, eccPercent, layers, charset);
    return renderMatrix(aztec, width, height);
  }

  /**
   * Output is never smaller than the code, because each side is at least the module grid's size,
   * so a requested width or height of 0 gives one pixel per module on that axis.
   */
  private static BitMatrix renderMatrix(AztecCode aztec, int width, int height) {
    BitMatrix matrix = aztec.getMatrix();
    if (matrix == null) {
      throw new IllegalStateException();
    }
    int matrixWidth = matrix.getWidth();
    int matrixHeight = matrix.getHeight();
    int outputWidth = Math.max(width, matrixWidth);
    int outputHeight = Math.max(height, matrixHeight);

    // One integer factor serves both axes so modules stay square, and leftover pixels become
    // padding. Example: a 15x15 grid asked for 100x80 gives multiple min(6, 5) = 5 and a 75x75
    // image, with left padding 12 and top padding 2; the odd leftover pixel goes to the right and
    // bottom.
    int multiple = Math.min(outputWidth / matrixWidth, outputHeight / matrixHeight);
    int leftPadding = (outputWidth - (matrixWidth * multiple)) / 2;
    int topPadding = (outputHeight - (matrixHeight * multiple)) / 2;

    BitMatrix output = new BitMatrix(outputWidth, outputHeight);

    for (int inputY = 0, outputY = topPadding; inputY < matrixHeight; inputY++, outputY += multiple) {
      for (int inputX = 0, outputX = leftPadding; inputX < matrixWidth; inputX++, outputX += multiple) {
        // Each dark module becomes a multiple-by-multiple square; light modules stay unset in the
        // new matrix.
        if (matrix.get(inputX, inputY)) {
          output.setRegion(outputX, outputY, multiple, multiple);
        }
      }
    }
    return output;
  }

  @Override
  public BitMatrix encode(String contents,
                                       BarcodeFormat format,
                                       int width,
                                       int height,
                                       Map<EncodeHintType,?> hints) {

    // These defaults apply when hints are null or lack a key: no charset, 33 percent error
    // correction and layers 0.
    Charset charset = null;
    int eccPercent = 33;
    int layers = 0;
    if (hints != null) {
      if (hints.containsKey(EncodeHintType.CHARACTER_SET)) {
        // The value is read through toString, so either a Charset or its name works; an unknown
        // name makes Charset.forName throw.
        charset = Charset.forName(hints.get(EncodeHintType.CHARACTER_SET).toString());
      }
      if (hints.containsKey(EncodeHintType.ERROR_CORRECTION)) {
        // Integer and String values both parse; anything non-numeric makes Integer.parseInt throw
        // NumberFormatException.
        eccPercent = Integer.parseInt(hints.get(EncodeHintType.ERROR_CORRECTION).toString());
      }
      if (hints.containsKey(EncodeHintType.AZTEC_LAYERS)) {
        layers = Integer.parseInt(hints.get(EncodeHintType.AZTEC_LAYERS).toString());
      }
    }
    return encode(contents, format, width, height, charset, eccPercent, layers);
  }

}
