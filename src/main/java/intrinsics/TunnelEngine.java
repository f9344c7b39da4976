package intrinsics;

import kotlin.jvm.internal.Intrinsics;

public final class TunnelEngine {
    public static boolean areEqual(Object first, Object second) {
        return Intrinsics.areEqual(first, second);
    }
}
