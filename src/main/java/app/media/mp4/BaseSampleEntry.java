/*
 * Abstract base for sample-entry boxes that holds the data reference index, starting at 1;
 * subclasses write it into their body.
 */
package app.media.mp4;

import media.box.UuidBox;

public abstract class BaseSampleEntry extends UuidBox {
    protected int dataReferenceIndex = 1;

    protected BaseSampleEntry(String type) {
        super(type);
    }

    public void setDataReferenceIndex(int dataReferenceIndex) {
        this.dataReferenceIndex = dataReferenceIndex;
    }
}
