package job;

/**
 * A successful result is stored boxed, so that a null result still marks the job as completed.
 * A FailedState is stored as is.
 */
public final class JobStates {
    public static final Object COMPLETING_ALREADY = new Object();

    private static final class Boxed {
        final Object value;

        Boxed(Object value) {
            this.value = value;
        }
    }

    public static Object box(Object result) {
        return result instanceof FailedState ? result : new Boxed(result);
    }

    public static Object unbox(Object state) {
        return state instanceof Boxed ? ((Boxed) state).value : state;
    }
}
