package collections;

import kotlin.collections.ArraysKt;
import kotlin.jvm.functions.Function1;

public final class ProfileState {
    /**
     * Joins the transformed bytes with no separator, prefix or postfix.
     */
    public static String joinToString(byte[] bytes, Function1 transform) {
        return ArraysKt.joinToString(bytes, "", "", "", -1, "...", transform);
    }
}
