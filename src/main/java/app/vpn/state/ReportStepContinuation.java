package app.vpn.state;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlinx.coroutines.sync.Mutex;

public final class ReportStepContinuation extends ContinuationImpl {

    /**
     * This field holds the manager whose publishState h re-enters.
     */
    public final VpnSessionManager publishState;

    public ReportStepContinuation(VpnSessionManager obj, ContinuationImpl continuation) { super(continuation); this.publishState = obj; }
public Object result; public int label;
    /**
     * spilledState persists on this frame between calls to h.
     */
    public TunnelState spilledState; public VpnSessionManager spilledManager; public Mutex spilledScope;

    /**
     * Keeps the result, sets label's sign bit and re-enters publishState.
     */
    @Override public final Object invokeSuspend(Object result) { this.result = result; label |= Integer.MIN_VALUE; return publishState.publishState(null, this); }

}
