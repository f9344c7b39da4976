package sequences;

import java.util.Iterator;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.sequences.Sequence;
import kotlin.sequences.SequencesKt;

/**
 * Starts from the seed supplier's value and applies nextFunction until it gives null. A null
 * seed gives an empty sequence.
 */
public final class GeneratedSequence<T> implements Sequence<T> {
    private final Sequence<T> sequence;

    public GeneratedSequence(Function0<T> seedSupplier, Function1<T, T> nextFunction) {
        this.sequence = SequencesKt.generateSequence(seedSupplier, nextFunction);
    }

    @Override
    public Iterator<T> iterator() {
        return this.sequence.iterator();
    }
}
