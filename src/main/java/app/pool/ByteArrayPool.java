/*
 * ArrayPool strategy for byte arrays: one byte per element, length taken from the array, new
 * arrays from plain allocation, and a fixed log tag.
 */
package app.pool;

public final class ByteArrayPool implements ArrayPool<byte[]> {

    @Override
    public int getElementSize() {
        return 1;
    }

    @Override
    public int getArrayLength(byte[] array) {
        return array.length;
    }

    @Override
    public byte[] newArray(int length) {
        return new byte[length];
    }

    @Override
    public String getTag() {
        return "ByteArrayPool";
    }
}
