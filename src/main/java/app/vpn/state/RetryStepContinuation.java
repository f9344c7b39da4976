package app.vpn.state;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlinx.coroutines.sync.Mutex;

public final class RetryStepContinuation extends ContinuationImpl {

    /**
     * This field holds the manager whose startConnection h re-enters.
     */
    public final VpnSessionManager startConnection;

    public RetryStepContinuation(VpnSessionManager obj, ContinuationImpl continuation) { super(continuation); this.startConnection = obj; }
public Object result; public int label;
    /**
     * spilledAttempt and spilledProfileId persist on this frame between calls to h.
     */
    public int spilledAttempt; public String spilledProfileId; public Object spilledValue; public VpnSessionManager spilledManager; public Mutex spilledScope;

    /**
     * Keeps the result, sets label's sign bit (1 becomes 0x80000001) and re-enters
     * startConnection.
     */
    @Override public final Object invokeSuspend(Object result) { this.result = result; label |= Integer.MIN_VALUE; return startConnection.startConnection(null, 0, this); }

}
