/*
 * ArrayPool strategy for int arrays: four bytes per element, length taken from the array, new
 * arrays from plain allocation, and a fixed log tag.
 */
package app.pool;

public final class IntegerArrayPool implements ArrayPool<int[]> {
    @Override
    public int getElementSize() {
        return 4;
    }

    @Override
    public int getArrayLength(int[] array) {
        return array.length;
    }

    @Override
    public int[] newArray(int length) {
        return new int[length];
    }

    @Override
    public String getTag() {
        return "IntegerArrayPool";
    }
}
