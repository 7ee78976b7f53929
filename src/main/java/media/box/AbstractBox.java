/*
 * Base for media boxes held either parsed, in subclass fields, or as raw pending content bytes.
 * Parsed boxes serialise as header, then writeContent output, then any bytes parseContent left
 * unread; unparsed boxes serialise as header followed by the raw bytes unchanged. parseDetails
 * switches a box from raw to parsed.
 */
package media.box;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.channels.WritableByteChannel;

import com.coremedia.iso.boxes.Box;
import com.coremedia.iso.boxes.Container;

public abstract class AbstractBox implements Box {

    private byte[] userType;

    /**
     * Bytes left over after parseContent, kept so that writing reproduces them after the parsed
     * content.
     */
    private ByteBuffer trailingContent = null;

    private ByteBuffer pendingContent;

    private Container parent;

    private static util.Logger2 LOG = util.Logger2.getLogger(AbstractBox.class);

    protected String type;

    boolean parsed;

    protected AbstractBox(String type) {
        this.type = type;
        parsed = true;
    }

    /**
     * Writes size then type when the size fits 32 bits, else size 1, type, then a 64-bit size;
     * "uuid" boxes then append their user type.
     */
    private void writeHeader(ByteBuffer buffer) {
        if (fitsIn32Bits()) {
            app.pelriro.BoxWriter.writeUInt32(buffer, getSize());
            buffer.put(app.pelriro.FourccEncoder.toBytes(getType()));
        } else {
            app.pelriro.BoxWriter.writeUInt32(buffer, 1);
            buffer.put(app.pelriro.FourccEncoder.toBytes(getType()));
            app.pelriro.BoxWriter.writeUInt64(buffer, getSize());
        }
        if ("uuid".equals(getType())) {
            buffer.put(getUserType());
        }
    }

    private boolean fitsIn32Bits() {
        // The basic header length: 8 bytes, or 24 for "uuid" (8 plus the 16-byte user type).
        // 4294967296 is 2^32.
        int headerLength = "uuid".equals(getType()) ? 24 : 8;
        if (parsed) {
            return getContentSize() + (trailingContent != null ? trailingContent.limit() : 0) + headerLength < 4294967296L;
        } else {
            return pendingContent.limit() + headerLength < 4294967296L;
        }

    }

    @Override
    public long getSize() {
        // Example: a parsed "moov" with 100 content bytes gives 100 + 8 = 108; the extra 8 for a
        // 64-bit size field is added once the content reaches 4294967288, which is 2^32 minus the
        // basic header.
        long size = parsed ? (getContentSize()) : pendingContent != null ? pendingContent.limit() : 0;
        size += size >= 4294967288L ? 8 : 0;
        size += 8;
        size += "uuid".equals(getType()) ? 16 : 0;
        size += trailingContent != null ? trailingContent.limit() : 0;
        return size;
    }

    @Override
    public void writeTo(WritableByteChannel writableByteChannel) throws IOException {
        ByteBuffer byteBuffer;
        if (parsed) {
            // Parsed boxes are assembled into one buffer of exactly getSize bytes and written in a
            // single call.
            byteBuffer = ByteBuffer.allocate(util.IntCast.toInt(getSize()));
            writeHeader(byteBuffer);
            writeContent(byteBuffer);
            if (trailingContent != null) {
                trailingContent.rewind();
                while (trailingContent.remaining() > 0) {
                    byteBuffer.put(trailingContent);
                }
            }
            byteBuffer.rewind();
        } else {
            // Unparsed boxes get a header-only buffer, 8 or 16 bytes plus 16 for "uuid", followed
            // directly by the raw content from position 0.
            ByteBuffer header = ByteBuffer.allocate((fitsIn32Bits() ? 8 : 16) + ("uuid".equals(getType()) ? 16 : 0));
            writeHeader(header);
            header.rewind();
            writableByteChannel.write(header);
            byteBuffer = (ByteBuffer) pendingContent.position(0);
        }
        writableByteChannel.write(byteBuffer);
    }

    protected abstract void parseContent(ByteBuffer byteBuffer);

    @Override
    public void setParent(Container parent) {
        this.parent = parent;
    }

    protected abstract void writeContent(ByteBuffer byteBuffer);

    protected abstract long getContentSize();

    public String getType() {
        return type;
    }

    public byte[] getUserType() {
        return userType;
    }

    public boolean isParsed() {
        return parsed;
    }

    /**
     * Runs only while raw content is pending, so later calls do nothing; synchronized so two
     * threads cannot parse the same bytes twice.
     */
    public synchronized final void parseDetails() {

        LOG.debug("parsing details of " + getType());
        if (pendingContent != null) {
            ByteBuffer content = pendingContent;
            parsed = true;
            content.rewind();
            parseContent(content);
            if (content.remaining() > 0) {
                trailingContent = content.slice();
            }
            pendingContent = null;
        }
    }
}
