/*
 * Suspension frame for handleRevoked, saving the attempt count, the manager and a Mutex across a
 * suspension.
 */
package app.vpn.state;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlinx.coroutines.sync.Mutex;

public final class TeardownContinuation extends ContinuationImpl {

    /**
     * This field holds the manager whose handleRevoked invokeSuspend re-enters.
     */
    public final VpnSessionManager manager;

    public TeardownContinuation(VpnSessionManager manager, ContinuationImpl continuation) { super(continuation); this.manager = manager; }
public Object result; public int label;
    public int spilledAttempt; public VpnSessionManager spilledManager; public Mutex spilledMutex;

    /**
     * Keeps the result, sets only label's sign bit, and re-enters handleRevoked, whose only
     * argument is this frame.
     */
    @Override public final Object invokeSuspend(Object result) { this.result = result; label |= Integer.MIN_VALUE; return manager.handleRevoked(this); }

}
