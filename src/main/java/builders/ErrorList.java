package builders;

import java.util.AbstractList;
import java.util.Arrays;

/**
 * A growable list that can be frozen. Once isReadOnly is set, checkMutable and add throw. length
 * is the number of elements, not the capacity.
 */
public final class ErrorList extends AbstractList {
    public static final ErrorList EMPTY;

    static {
        ErrorList empty = new ErrorList(0);
        empty.isReadOnly = true;
        EMPTY = empty;
    }

    private Object[] array;
    public int length;
    public boolean isReadOnly;

    public ErrorList(int initialCapacity) {
        this.array = new Object[initialCapacity];
    }

    public void checkMutable() {
        if (this.isReadOnly) {
            throw new UnsupportedOperationException();
        }
    }

    @Override
    public boolean add(Object element) {
        checkMutable();
        // A full array doubles, and a zero-capacity one grows to one slot.
        if (this.length == this.array.length) {
            this.array = Arrays.copyOf(this.array, Math.max(this.length * 2, this.length + 1));
        }
        this.array[this.length] = element;
        this.length++;
        this.modCount++;
        return true;
    }

    @Override
    public Object get(int index) {
        if (index < 0 || index >= this.length) {
            throw new IndexOutOfBoundsException("index: " + index + ", size: " + this.length);
        }
        return this.array[index];
    }

    @Override
    public int size() {
        return this.length;
    }
}
