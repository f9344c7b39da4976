package app.vpn.state;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlinx.coroutines.sync.Mutex;

public final class ProfileStepContinuation extends ContinuationImpl {

    /**
     * This field holds the manager whose startLatencyProbe invokeSuspend re-enters.
     */
    public final VpnSessionManager manager;

    public ProfileStepContinuation(VpnSessionManager manager, ContinuationImpl continuation) { super(continuation); this.manager = manager; }
public Object result; public int label;
    /**
     * spilledGeneration and spilledProfileId persist on this frame between calls to invokeSuspend.
     */
    public long spilledGeneration; public String spilledProfileId; public VpnSessionManager spilledManager; public Mutex spilledMutex;

    /**
     * Keeps the result, sets label's sign bit and re-enters startLatencyProbe with this
     * frame.
     */
    @Override public final Object invokeSuspend(Object result) { this.result = result; label |= Integer.MIN_VALUE; return manager.startLatencyProbe(0L, null, this); }

}
