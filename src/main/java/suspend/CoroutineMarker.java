package suspend;

import kotlin.coroutines.intrinsics.IntrinsicsKt;

public final class CoroutineMarker {
    /**
     * The value a suspending call returns when it suspended instead of finishing.
     */
    public static final Object COROUTINE_SUSPENDED = IntrinsicsKt.getCOROUTINE_SUSPENDED();
}
