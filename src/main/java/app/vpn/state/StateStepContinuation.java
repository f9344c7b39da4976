package app.vpn.state;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlinx.coroutines.sync.Mutex;

public final class StateStepContinuation extends ContinuationImpl {

    /**
     * This field holds the manager whose setStateIfCurrent invokeSuspend re-enters.
     */
    public final VpnSessionManager manager;

    public StateStepContinuation(VpnSessionManager manager, ContinuationImpl continuation) { super(continuation); this.manager = manager; }
public Object result; public int label;
    /**
     * spilledState and spilledGeneration persist on this frame between calls to invokeSuspend.
     */
    public long spilledGeneration; public TunnelState spilledState; public VpnSessionManager spilledManager; public Mutex spilledMutex;

    /**
     * Keeps the result, sets label's sign bit and re-enters setStateIfCurrent.
     */
    @Override public final Object invokeSuspend(Object result) { this.result = result; label |= Integer.MIN_VALUE; return manager.setStateIfCurrent(0L, null, this); }

}
