package transform;

import java.util.Locale;

import kotlin.jvm.functions.Function1;

/**
 * kind 0 gives a Throwable's cause, kind 1 its class name and message, kind 2 its simple class
 * name. kind 4 gives a byte as two lowercase hex digits, so (byte) -1 gives "ff".
 */
public final class Transforms implements Function1 {
    private final int kind;

    public Transforms(int kind) {
        this.kind = kind;
    }

    @Override
    public Object invoke(Object obj) {
        switch (this.kind) {
            case 0:
                return ((Throwable) obj).getCause();
            case 1:
                return obj.getClass().getName() + ": " + ((Throwable) obj).getMessage();
            case 2:
                return obj.getClass().getSimpleName();
            default:
                return String.format(Locale.ROOT, "%02x", (Byte) obj);
        }
    }
}
