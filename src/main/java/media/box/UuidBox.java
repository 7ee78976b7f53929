/*
 * Container box whose own header precedes its children: writeTo emits an 8- or 16-byte header
 * sized from the children, then writes each child in order.
 */
package media.box;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.channels.WritableByteChannel;

public class UuidBox extends BoxContainer implements com.coremedia.iso.boxes.Box {
    protected boolean useLargeHeader;
    com.coremedia.iso.boxes.Container parent;
    protected String type;

    public UuidBox(String type) {
        this.type = type;
    }

    /**
     * Returns the size of the box.
     *
     * @return Returns the size of the box in bytes.
     */
    @Override
    public long getSize() {
        long sizeOfBoxes = getContentSize();
        long sizeOfContent = sizeOfBoxes;

        // Example: 100 bytes of children give 108; the 16-byte form is used when useLargeHeader is
        // set or 8 plus the content reaches 2^32.
        if (useLargeHeader || 8 + sizeOfContent >= 4294967296l) {
            return 16 + sizeOfContent;
        } else {
            return 8 + sizeOfContent;
        }
    }

    @Override
    public void writeTo(WritableByteChannel wbc) throws IOException {
        ByteBuffer header = createHeader();
        wbc.write(header);

        writeBoxes(wbc);
    }

    @Override
    public void setParent(com.coremedia.iso.boxes.Container parent) {
        this.parent = parent;
    }

    protected ByteBuffer createHeader() {
        ByteBuffer header;
        // The large form puts 1 in the 32-bit size slot, then the first four type bytes, then the
        // real size as 64 bits from offset 8; the small form overwrites the four leading zeros
        // with the size. The type must yield at least four bytes in the default charset.
        if (useLargeHeader || getSize() >= 4294967296L) {
            header = ByteBuffer.wrap(new byte[]{0, 0, 0, 1, type.getBytes()[0], type.getBytes()[1], type.getBytes()[2],
                    type.getBytes()[3], 0, 0, 0, 0, 0, 0, 0, 0});
            header.position(8);
            app.pelriro.BoxWriter.writeUInt64(header, getSize());

        } else {
            header = ByteBuffer.wrap(new byte[]{0, 0, 0, 0, type.getBytes()[0], type.getBytes()[1], type.getBytes()[2],
                    type.getBytes()[3]});

            app.pelriro.BoxWriter.writeUInt32(header, getSize());
        }
        header.rewind();
        return header;
    }

}
