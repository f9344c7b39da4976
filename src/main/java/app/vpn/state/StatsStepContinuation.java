package app.vpn.state;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlinx.coroutines.sync.Mutex;

public final class StatsStepContinuation extends ContinuationImpl {

    /**
     * This field holds the manager whose updateLatency invokeSuspend re-enters.
     */
    public final VpnSessionManager manager;

    public StatsStepContinuation(VpnSessionManager manager, ContinuationImpl continuation) { super(continuation); this.manager = manager; }
public Object result; public int label;
    /**
     * The generation, measured latency and profile persist on this frame between calls to invokeSuspend.
     */
    public long spilledGeneration; public long spilledLatency; public String spilledProfileId; public VpnSessionManager spilledManager; public Mutex spilledMutex;

    /**
     * Keeps the result, sets label's sign bit and re-enters updateLatency with this frame.
     */
    @Override public final Object invokeSuspend(Object result) { this.result = result; label |= Integer.MIN_VALUE; return manager.updateLatency(0L, null, 0L, this); }

}
