package result;

public final class ResultUtils {
    /**
     * The stored exception of a ResultFailure; null for any other value.
     */
    public static Throwable exceptionOrNull(Object value) {
        if (value instanceof ResultFailure) {
            return ((ResultFailure) value).exception;
        }
        return null;
    }
}
