package job;

/**
 * A completion state that carries the failure cause. handled tells whether the failure was
 * already dealt with.
 */
public final class FailedState {
    public final Throwable cause;
    public final boolean handled;

    public FailedState(Throwable cause, boolean handled) {
        this.cause = cause;
        this.handled = handled;
    }
}
