package app.vpn.state;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlinx.coroutines.sync.Mutex;

public final class BackoffContinuation extends ContinuationImpl {

    /**
     * This field holds the manager whose handleStop invokeSuspend re-enters.
     */
    public final VpnSessionManager manager;

    public BackoffContinuation(VpnSessionManager manager, ContinuationImpl continuation) { super(continuation); this.manager = manager; }
public Object result; public int label;
    public int spilledAttempt; public VpnSessionManager spilledManager; public Mutex spilledMutex;

    /**
     * Keeps the result, sets only label's sign bit, then re-enters handleStop with this frame.
     */
    @Override public final Object invokeSuspend(Object result) { this.result = result; label |= Integer.MIN_VALUE; return manager.handleStop(0, this); }

}
