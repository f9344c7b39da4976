package app.vpn.state;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class SaveRestartContinuation extends ContinuationImpl {

    public final VpnSessionManager runStatsLoop;

    /**
     * The manager is stored here because runStatsLoop is static and takes it as its first
     * argument.
     */
    public SaveRestartContinuation(VpnSessionManager obj, ContinuationImpl continuation) { super(continuation); this.runStatsLoop = obj; }
public Object result; public int label;
    public RestartRequest spilledRestart; public int spilledRequestToken; public VpnSessionManager spilledManager;

    /**
     * Keeps the result, sets label's sign bit and passes the stored manager plus this frame to
     * runStatsLoop.
     */
    @Override public final Object invokeSuspend(Object result) { this.result = result; label |= Integer.MIN_VALUE; return VpnSessionManager.runStatsLoop(runStatsLoop, null, this); }

}
