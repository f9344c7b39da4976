package app.vpn.state;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlinx.coroutines.sync.Mutex;

public final class StatsStepContinuation extends ContinuationImpl {

    /**
     * This field holds the manager whose updateTrafficStats h re-enters.
     */
    public final VpnSessionManager updateTrafficStats;

    public StatsStepContinuation(VpnSessionManager obj, ContinuationImpl continuation) { super(continuation); this.updateTrafficStats = obj; }
public Object result; public int label;
    /**
     * The epoch, byte count and profile persist on this frame between calls to h.
     */
    public long spilledEpoch; public long spilledBytes; public String spilledProfileId; public VpnSessionManager spilledManager; public Mutex spilledScope;

    /**
     * Keeps the result, sets label's sign bit and re-enters updateTrafficStats with this frame.
     */
    @Override public final Object invokeSuspend(Object result) { this.result = result; label |= Integer.MIN_VALUE; return updateTrafficStats.updateTrafficStats(0L, null, 0L, this); }

}
