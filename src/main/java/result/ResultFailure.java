/*
 * Wraps what a call threw; two failures are equal when their exceptions are equal, and the
 * exception also gives the hash and the printed form.
 */
package result;

import kotlin.jvm.internal.Intrinsics;

/**
 * The failed outcome of a call, holding what it threw.
 */
public final class ResultFailure {
    public final Throwable exception;

    public ResultFailure(Throwable exception) {
        this.exception = exception;
    }

    @Override
    public boolean equals(Object obj) {
        // Intrinsics.areEqual also counts two null exceptions as equal.
        return (obj instanceof ResultFailure) && Intrinsics.areEqual(this.exception, ((ResultFailure) obj).exception);
    }

    @Override
    public int hashCode() {
        return this.exception.hashCode();
    }

    @Override
    public String toString() {
        return "Failure(" + this.exception + ')';
    }
}
