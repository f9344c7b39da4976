package app.vpn.state;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlinx.coroutines.sync.Mutex;

public final class ReportStepContinuation extends ContinuationImpl {

    /**
     * This field holds the manager whose setState invokeSuspend re-enters.
     */
    public final VpnSessionManager manager;

    public ReportStepContinuation(VpnSessionManager manager, ContinuationImpl continuation) { super(continuation); this.manager = manager; }
public Object result; public int label;
    /**
     * spilledState persists on this frame between calls to invokeSuspend.
     */
    public TunnelState spilledState; public VpnSessionManager spilledManager; public Mutex spilledMutex;

    /**
     * Keeps the result, sets label's sign bit and re-enters setState.
     */
    @Override public final Object invokeSuspend(Object result) { this.result = result; label |= Integer.MIN_VALUE; return manager.setState(null, this); }

}
