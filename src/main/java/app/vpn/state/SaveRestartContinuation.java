package app.vpn.state;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class SaveRestartContinuation extends ContinuationImpl {

    public final VpnSessionManager manager;

    /**
     * The manager is stored here because runReconnectLoop is static and takes it as its first
     * argument.
     */
    public SaveRestartContinuation(VpnSessionManager manager, ContinuationImpl continuation) { super(continuation); this.manager = manager; }
public Object result; public int label;
    public RestartRequest spilledRestart; public int spilledStartId; public VpnSessionManager spilledManager;

    /**
     * Keeps the result, sets label's sign bit and passes the stored manager plus this frame to
     * runReconnectLoop.
     */
    @Override public final Object invokeSuspend(Object result) { this.result = result; label |= Integer.MIN_VALUE; return VpnSessionManager.runReconnectLoop(manager, null, this); }

}
