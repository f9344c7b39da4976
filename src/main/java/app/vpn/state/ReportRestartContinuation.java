package app.vpn.state;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlinx.coroutines.sync.Mutex;

public final class ReportRestartContinuation extends ContinuationImpl {

    public final VpnSessionManager manager;

    public ReportRestartContinuation(VpnSessionManager manager, ContinuationImpl continuation) { super(continuation); this.manager = manager; }
public Object result; public int label;
    /**
     * spilledRestart persists on this frame between calls to invokeSuspend.
     */
    public RestartRequest spilledRestart; public VpnSessionManager spilledManager; public Mutex spilledMutex;

    /**
     * Keeps the result, sets label's sign bit and re-enters scheduleReconnect.
     */
    @Override public final Object invokeSuspend(Object result) { this.result = result; label |= Integer.MIN_VALUE; return manager.scheduleReconnect(null, this); }

}
