/*
 * Builds a visual sample-entry box: a fixed 78-byte body of dimensions, resolution, frame count,
 * compressor name and depth, followed by the container's child boxes. Fields start at defaults of
 * 72 for resolution, one frame, depth 24 and an empty name, and setters change them before
 * writeTo. getSize must agree with what writeTo emits, which is the header plus 78 body bytes plus
 * the children.
 */
package app.media.mp4;

import java.io.IOException;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.channels.WritableByteChannel;

import app.pelriro.BoxWriter;
import app.pelriro.StringCodec;

public final class VisualSampleEntry extends BaseSampleEntry {
    private double horizontalResolution = 72;
    private double verticalResolution = 72;
    private int frameCount = 1;
    private String compressorName = "";
    private int depth = 24;
    private long[] preDefined = new long[3];
    private int width;
    private int height;

    public VisualSampleEntry(String type) {
        super(type);
    }

    public int getWidth() {
        return width;
    }

    public String getCompressorName() {
        return compressorName;
    }

    public int getDepth() {
        return depth;
    }

    public int getFrameCount() {
        return frameCount;
    }

    public double getHorizontalResolution() {
        return horizontalResolution;
    }

    public double getVerticalResolution() {
        return verticalResolution;
    }

    public void setDepth(int depth) {
        this.depth = depth;
    }

    public void setFrameCount(int frameCount) {
        this.frameCount = frameCount;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setHorizontalResolution(double horizontalResolution) {
        this.horizontalResolution = horizontalResolution;
    }

    public void setVerticalResolution(double verticalResolution) {
        this.verticalResolution = verticalResolution;
    }

    @Override
    public long getSize() {
        long containerSize = getContainerSize();
        // 8 + 70 = 78, the same body length that writeTo allocates and writes.
        long contentSize = 8 + 70;
        // A 16-byte header is used when forced or when the 32-bit size field would overflow
        return containerSize + contentSize + (useLargeHeader || 8 + containerSize + contentSize >= 4294967296L ? 16 : 8);
    }

    @Override
    public void writeTo(WritableByteChannel out) throws IOException {
        out.write(getHeader());
        ByteBuffer baos = ByteBuffer.allocate(78);
        ((Buffer) baos).position(6);
        BoxWriter.writeUInt16(baos, dataReferenceIndex);
        BoxWriter.writeUInt16(baos, 0);
        BoxWriter.writeUInt16(baos, 0);
        // Offset trace: 6, then index 8, two zero shorts 12, three 32-bit values 24, width and
        // height 28, resolutions 36, zero word 40, frame count 42, name length 43.
        BoxWriter.writeUInt32(baos, preDefined[0]);
        BoxWriter.writeUInt32(baos, preDefined[1]);
        BoxWriter.writeUInt32(baos, preDefined[2]);
        BoxWriter.writeUInt16(baos, getWidth());
        BoxWriter.writeUInt16(baos, getHeight());
        BoxWriter.writeFixed16_16(baos, getHorizontalResolution());
        BoxWriter.writeFixed16_16(baos, getVerticalResolution());
        BoxWriter.writeUInt32(baos, 0L);
        BoxWriter.writeUInt16(baos, getFrameCount());
        // The length byte, the name and the zero padding together take 32 bytes, reaching offset
        // 74. The name is expected to encode to at most 31 bytes, and shorter names are padded up
        // to 31.
        BoxWriter.writeUInt8(baos, StringCodec.encodedLength(getCompressorName()));
        baos.put(StringCodec.encode(getCompressorName()));
        for (int i = StringCodec.encodedLength(getCompressorName()); i < 31; i++) {
            baos.put((byte) 0);
        }
        BoxWriter.writeUInt16(baos, getDepth());
        // Depth brings the offset to 76, and 65535 (the 16-bit pattern of -1) fills the last two
        // bytes to reach 78.
        BoxWriter.writeUInt16(baos, 65535);
        // Rewinding resets the position to 0, so the whole 78-byte body is written before the
        // child boxes.
        out.write((ByteBuffer) ((Buffer) baos).rewind());
        writeContainer(out);
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }
}
