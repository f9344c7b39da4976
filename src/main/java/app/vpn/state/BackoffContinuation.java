package app.vpn.state;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlinx.coroutines.sync.Mutex;

public final class BackoffContinuation extends ContinuationImpl {

    /**
     * This field holds the manager whose stopVpn h re-enters.
     */
    public final VpnSessionManager stopVpn;

    public BackoffContinuation(VpnSessionManager obj, ContinuationImpl continuation) { super(continuation); this.stopVpn = obj; }
public Object result; public int label;
    public int spilledAttempt; public VpnSessionManager spilledManager; public Mutex spilledScope;

    /**
     * Keeps the result, sets only label's sign bit, then re-enters stopVpn with this frame.
     */
    @Override public final Object invokeSuspend(Object result) { this.result = result; label |= Integer.MIN_VALUE; return stopVpn.stopVpn(0, this); }

}
