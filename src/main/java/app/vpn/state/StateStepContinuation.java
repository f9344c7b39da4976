package app.vpn.state;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlinx.coroutines.sync.Mutex;

public final class StateStepContinuation extends ContinuationImpl {

    /**
     * This field holds the manager whose updateState h re-enters.
     */
    public final VpnSessionManager updateState;

    public StateStepContinuation(VpnSessionManager obj, ContinuationImpl continuation) { super(continuation); this.updateState = obj; }
public Object result; public int label;
    /**
     * spilledState and spilledEpoch persist on this frame between calls to h.
     */
    public long spilledEpoch; public TunnelState spilledState; public VpnSessionManager spilledManager; public Mutex spilledScope;

    /**
     * Keeps the result, sets label's sign bit and re-enters updateState.
     */
    @Override public final Object invokeSuspend(Object result) { this.result = result; label |= Integer.MIN_VALUE; return updateState.updateState(0L, null, this); }

}
