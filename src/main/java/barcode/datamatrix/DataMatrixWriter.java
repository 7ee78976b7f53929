/*
 * Encodes a string as a Data Matrix symbol using ZXing's encoder classes. encode checks its
 * arguments, reads shape, size, charset, GS1 and C40 hints, builds codewords and looks up a symbol
 * size. It then adds error correction and places the modules. buildSymbolMatrix surrounds each
 * data region with its border patterns, and renderModules scales and centers the result in the
 * requested size.
 */
package barcode.datamatrix;

import com.google.zxing.datamatrix.encoder.DefaultPlacement;
import com.google.zxing.datamatrix.encoder.ErrorCorrection;
import com.google.zxing.datamatrix.encoder.HighLevelEncoder;
import com.google.zxing.datamatrix.encoder.MinimalEncoder;
import com.google.zxing.datamatrix.encoder.SymbolInfo;
import com.google.zxing.datamatrix.encoder.SymbolShapeHint;

import java.nio.charset.Charset;
import java.util.Map;

import com.google.zxing.EncodeHintType;
import com.google.zxing.Writer;

import com.google.zxing.common.BitMatrix;

public final class DataMatrixWriter implements Writer {
    /**
     * Uses the largest whole-number module size that fits both dimensions: a 10x10 symbol asked
     * for 35x25 gets size min(3, 2) = 2, with left padding (35 - 20) / 2 = 7 and top padding (25 -
     * 20) / 2 = 2.
     */
    private static BitMatrix renderModules(com.google.zxing.qrcode.encoder.ByteMatrix symbolMatrix, int width, int height) {
        int originWidth = symbolMatrix.getWidth();
        int outputHeight = symbolMatrix.getHeight();
        // Clamping to the symbol size makes a request of 0, or any size below the symbol, yield a
        // module size of 1.
        int matrixWidth = Math.max(width, originWidth);
        int matrixHeight = Math.max(height, outputHeight);
        int maxWidth = matrixWidth / originWidth;
        int maxHeight = matrixHeight / outputHeight;
        int moduleSize = Math.min(maxWidth, maxHeight);

        // First, generate the bit matrix, if scaling to a bigger size is needed
        BitMatrix outputMatrix;
        int leftPadding = (matrixWidth - originWidth * moduleSize) / 2;
        int topPadding = (matrixHeight - outputHeight * moduleSize) / 2;
        int outputY;

        // If either requested dimension is smaller than the symbol, the output is the symbol at
        // its own size, with no padding on either axis.
        if (height < outputHeight || width < originWidth) {
            outputMatrix = new BitMatrix(originWidth, outputHeight);

            // No padding when the requested size is smaller than the symbol
            outputY = 0;
            leftPadding = 0;
        } else {
            outputMatrix = new BitMatrix(width, height);
            outputY = topPadding;
        }

        // Then, render it
        outputMatrix.clear();
        int bits = originWidth;
        int bitWidth = outputHeight;
        for (int inputY1 = 0; inputY1 < bitWidth; inputY1++) {
            // Write the contents of this row of the barcode
            for (int inputX = 0, outputX = leftPadding; inputX < bits; inputX++, outputX += moduleSize) {
                // Each cell equal to 1 becomes a filled square of moduleSize by moduleSize at the
                // scaled position.
                if (symbolMatrix.get(inputX, inputY1) == 1) {
                    outputMatrix.setRegion(outputX, outputY, moduleSize, moduleSize);
                }
            }
            outputY += moduleSize;
        }
        return outputMatrix;
    }

    /**
     * Expands the placed data bits into the full symbol. Every data region gets a solid left
     * column and bottom row, an alternating top row and an alternating right column. With region
     * width 10, data columns 0 to 9 land at matrix columns 1 to 10, column 0 is solid, column 11
     * alternates, and the next region starts at column 12.
     */
    private static BitMatrix buildSymbolMatrix(DefaultPlacement placement, SymbolInfo symbolInfo, int width, int height) {
        int symbolWidth = symbolInfo.getSymbolDataWidth();
        int symbolHeight = symbolInfo.getSymbolDataHeight();
        com.google.zxing.qrcode.encoder.ByteMatrix matrix = new com.google.zxing.qrcode.encoder.ByteMatrix(symbolInfo.getSymbolWidth(), symbolInfo.getSymbolHeight());

        int matrixY = 0;

        // Region sizes come from these fields, and the modulo tests below use them to find each
        // region's first and last cell.
        int regionHeight = symbolInfo.matrixHeight;
        int regionWidth = symbolInfo.matrixWidth;

        for (int cellY = 0; cellY < symbolHeight; ++cellY) {
            // Write the contents of this row of the bar code
            if (cellY % regionHeight == 0) {
                int matrixX = 0;
                for (int cellX = 0; cellX < symbolInfo.getSymbolWidth(); cellX++) {
                    matrix.set(matrixX, matrixY, cellX % 2 == 0);
                    matrixX++;
                }
                matrixY++;
            }
            int matrixX = 0;
            for (int cellX = 0; cellX < symbolWidth; cellX++) {
                // Write the contents of this module of the barcode
                if (cellX % regionWidth == 0) {
                    matrix.set(matrixX, matrixY, true);
                    matrixX++;
                }
                matrix.set(matrixX, matrixY, placement.getBit(cellX, cellY));
                matrixX++;
                if (cellX % regionWidth == regionWidth - 1) {
                    // The right edge alternates with row parity, set on even data rows.
                    matrix.set(matrixX, matrixY, cellY % 2 == 0);
                    matrixX++;
                }
            }
            matrixY++;

            // After a region's last data row comes a fully set row.
            if (cellY % regionHeight == regionHeight - 1) {
                int mappingMatrixX = 0;
                for (int cellX = 0; cellX < symbolInfo.getSymbolWidth(); cellX++) {
                    matrix.set(mappingMatrixX, matrixY, true);
                    mappingMatrixX++;
                }
                matrixY++;
            }
        }
        return renderModules(matrix, width, height);
    }

    @Override
    public BitMatrix encode(String contents, com.google.zxing.BarcodeFormat format, int width, int height) {
        return encode(contents, format, width, height, null);
    }

    @Override
    public BitMatrix encode(String contens, com.google.zxing.BarcodeFormat format, int width, int height,
                                      Map<EncodeHintType, ?> hints) {
        if (contens.isEmpty()) {
            throw new IllegalArgumentException("Found empty contents");
        }

        if (format != com.google.zxing.BarcodeFormat.DATA_MATRIX) {
            throw new IllegalArgumentException("Can only encode DATA_MATRIX, but got " + format);
        }

        // Zero is allowed and yields the symbol at its natural size.
        if (width < 0 || height < 0) {
            throw new IllegalArgumentException(
                    "Requested dimensions can't be negative: " + width + 'x' + height);
        }

        // Try to get force shape & min / max size
        SymbolShapeHint shape = SymbolShapeHint.FORCE_NONE;
        com.google.zxing.Dimension minSize = null;
        com.google.zxing.Dimension maxSize = null;
        if (hints != null) {
            SymbolShapeHint requestedShape = (SymbolShapeHint) hints.get(EncodeHintType.DATA_MATRIX_SHAPE);
            if (requestedShape != null) {
                shape = requestedShape;
            }
            com.google.zxing.Dimension requestedMinSize = (com.google.zxing.Dimension) hints.get(EncodeHintType.MIN_SIZE);
            if (requestedMinSize != null) {
                minSize = requestedMinSize;
            }
            com.google.zxing.Dimension requestedMaxSize = (com.google.zxing.Dimension) hints.get(EncodeHintType.MAX_SIZE);
            if (requestedMaxSize != null) {
                maxSize = requestedMaxSize;
            }
        }

        // 1) step: Compute codewords which contain all information of the barcode.
        String encoded;
        // The hint value is read through toString, so both a Boolean and the string "true" turn
        // compaction on.
        boolean hasCompactionHint = hints != null && hints.containsKey(EncodeHintType.DATA_MATRIX_COMPACT) && 
                Boolean.parseBoolean(hints.get(EncodeHintType.DATA_MATRIX_COMPACT).toString());
        if (hasCompactionHint) {
            boolean gs1Format = hints.containsKey(EncodeHintType.GS1_FORMAT) &&
                    Boolean.parseBoolean(hints.get(EncodeHintType.GS1_FORMAT).toString());
            Charset charset = null;
            if (hints.containsKey(EncodeHintType.CHARACTER_SET)) {
                // Charset.forName throws for an unknown or unsupported name.
                charset = Charset.forName(hints.get(EncodeHintType.CHARACTER_SET).toString());
            }
            // With GS1 on, the ASCII group separator 0x1D is passed as the FNC1 character,
            // otherwise -1; the min and max size hints are not given to this encoder, only to the
            // size lookup below.
            encoded = MinimalEncoder.encodeHighLevel(contens, charset, gs1Format ? 0x1D : -1, shape);
        } else {
            boolean forceC40 = false;
            if (hints != null && hints.containsKey(EncodeHintType.FORCE_C40)) {
                forceC40 = Boolean.parseBoolean(hints.get(EncodeHintType.FORCE_C40).toString());
            }
            encoded = HighLevelEncoder.encodeHighLevel(contens, shape, minSize, maxSize, forceC40);
        }
        // The true argument makes the lookup throw instead of returning null when no symbol within
        // the shape and size limits can hold the codewords.
        SymbolInfo symbolInfo = SymbolInfo.lookup(encoded.length(),
                shape,
                minSize,
                maxSize,
                true);
        
        // 2) step: generate ECC codewords
        String codewords = ErrorCorrection.encodeECC200(encoded, symbolInfo);
        // 3) step: transfer the data into a byte matrix called placement
        DefaultPlacement placement = new DefaultPlacement(codewords, symbolInfo.getSymbolDataWidth(), symbolInfo.getSymbolDataHeight());
        // Placement must run before buildSymbolMatrix reads bits from it.
        placement.place();
        return buildSymbolMatrix(placement, symbolInfo, width, height);
    }
}
