/*
 * Keeps an ordered list of child boxes, sums their sizes and writes them out one after another,
 * and offers an iterator over boxes in which EOF_BOX marks exhaustion.
 */
package media.box;

import java.io.Closeable;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.channels.WritableByteChannel;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.NoSuchElementException;

/**
 * Superclass for all container types.
 */
public class BoxContainer implements com.coremedia.iso.boxes.Container, Iterator<com.coremedia.iso.boxes.Box>, Closeable {
    // Marks the end of iteration.
    private static final com.coremedia.iso.boxes.Box EOF_BOX = new AbstractBox("eof ") {
        @Override
        protected void parseContent(ByteBuffer content) {
        }

        @Override
        protected void writeContent(ByteBuffer content) {
        }

        @Override
        protected long getContentSize() {
            return 0;
        }

    };
    private static util.Logger2 LOG = util.Logger2.getLogger(BoxContainer.class);
    com.coremedia.iso.boxes.Box currentBox = null;
    long offset = 0;
    long length = 0;
    long total = 0;
    private List<com.coremedia.iso.boxes.Box> boxes = new ArrayList<com.coremedia.iso.boxes.Box>();

    public void addBox(com.coremedia.iso.boxes.Box box) {
        if (box != null) {
            // Copies the list before adding, so a list handed out earlier by getBoxes is not
            // changed by this call; the box is also told this container is its parent. Null boxes
            // are ignored.
            boxes = new ArrayList<com.coremedia.iso.boxes.Box>(getBoxes());
            box.setParent(this);
            boxes.add(box);
        }
    }

    public List<com.coremedia.iso.boxes.Box> getBoxes() {
        return boxes;
    }

    /**
     * Sum of each child's getSize, which includes that child's own header; 0 with no children.
     */
    protected long getContentSize() {
        long contentSize = 0;
        for (int i = 0; i < getBoxes().size(); i++) {
            contentSize += boxes.get(i).getSize();
        }
        return contentSize;
    }

    /**
     * currentBox caches one pending box so repeated hasNext calls don't consume it; once EOF_BOX
     * is stored, every later call returns false without trying next again.
     */
    @Override
    public boolean hasNext() {
        if (currentBox == EOF_BOX) {
            return false;
        } else if (currentBox != null) {
            return true;
        } else {
            try {
                currentBox = next();
            } catch (NoSuchElementException e) {
                currentBox = EOF_BOX;
                return false;
            }
            return true;
        }
    }

    /**
     * Hands out the cached box and clears the cache; with nothing cached it records EOF_BOX and
     * throws NoSuchElementException, which hasNext turns into false.
     */
    @Override
    public com.coremedia.iso.boxes.Box next() {
        if (currentBox != null && currentBox != EOF_BOX) {
            com.coremedia.iso.boxes.Box result = currentBox;
            currentBox = null;
            return result;
        } else {
            currentBox = EOF_BOX;
            throw new NoSuchElementException();
        }
    }

    /**
     * Children are written in list order, each through its own writeTo.
     */
    public final void writeBoxes(WritableByteChannel wbc) throws IOException {
        for (com.coremedia.iso.boxes.Box box : getBoxes()) {
            box.writeTo(wbc);
        }
    }

    @Override
    public void remove() {
        throw new UnsupportedOperationException();
    }

    @Override
    public void close() {
       throw null;
    }

    @Override
    public String toString() {
        // Example: two children give "UuidBox[a;b]", with semicolons only between entries.
        StringBuilder buffer = new StringBuilder();
        buffer.append(this.getClass().getSimpleName());
        buffer.append("[");
        for (int i = 0; i < boxes.size(); i++) {
            if (i > 0) {
                buffer.append(";");
            }
            buffer.append(boxes.get(i).toString());

        }
        buffer.append("]");

        return buffer.toString();
    }
}
