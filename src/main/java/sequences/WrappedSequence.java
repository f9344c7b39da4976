package sequences;

import java.util.Iterator;

import kotlin.sequences.Sequence;
import kotlin.sequences.SequencesKt;

/**
 * The source sequence, constrained to be iterated only once.
 */
public final class WrappedSequence implements Sequence {
    private final Sequence sequence;

    public WrappedSequence(Sequence source) {
        this.sequence = SequencesKt.constrainOnce(source);
    }

    @Override
    public Iterator iterator() {
        return this.sequence.iterator();
    }
}
