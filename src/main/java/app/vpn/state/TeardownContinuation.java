package app.vpn.state;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlinx.coroutines.sync.Mutex;

public final class TeardownContinuation extends ContinuationImpl {

    /**
     * This field holds the manager whose handleRevoked h re-enters.
     */
    public final VpnSessionManager handleRevoked;

    public TeardownContinuation(VpnSessionManager obj, ContinuationImpl continuation) { super(continuation); this.handleRevoked = obj; }
public Object result; public int label;
    public int spilledAttempt; public VpnSessionManager spilledManager; public Mutex spilledScope;

    /**
     * Keeps the result and sets label's sign bit; handleRevoked receives this frame as its only
     * argument.
     */
    @Override public final Object invokeSuspend(Object result) { this.result = result; label |= Integer.MIN_VALUE; return handleRevoked.teardown(this); }

}
