package compat;

import java.lang.reflect.Method;

public final class SuppressedSupport {
    /**
     * Throwable.addSuppressed, looked up once. Null where the runtime does not have it.
     */
    public static final Method addSuppressedMethod;

    static {
        Method method;
        try {
            method = Throwable.class.getMethod("addSuppressed", Throwable.class);
        } catch (NoSuchMethodException e) {
            method = null;
        }
        addSuppressedMethod = method;
    }
}
