/*
 * An int Progression; EMPTY runs from 1 to 0 by 1, so yields nothing.
 */
package ranges;

public final class IntSpan extends Progression {
    public static final IntSpan EMPTY = new IntSpan(1, 0, 1);

    public IntSpan(int first, int last, int step) {
        super(first, last, step);
    }
}
