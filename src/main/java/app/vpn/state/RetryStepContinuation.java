package app.vpn.state;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlinx.coroutines.sync.Mutex;

public final class RetryStepContinuation extends ContinuationImpl {

    /**
     * This field holds the manager whose handleStart invokeSuspend re-enters.
     */
    public final VpnSessionManager manager;

    public RetryStepContinuation(VpnSessionManager manager, ContinuationImpl continuation) { super(continuation); this.manager = manager; }
public Object result; public int label;
    /**
     * spilledAttempt and spilledProfileId persist on this frame between calls to invokeSuspend.
     */
    public int spilledAttempt; public String spilledProfileId; public Object spilledValue; public VpnSessionManager spilledManager; public Mutex spilledMutex;

    /**
     * Keeps the result, sets label's sign bit (1 becomes 0x80000001) and re-enters
     * handleStart.
     */
    @Override public final Object invokeSuspend(Object result) { this.result = result; label |= Integer.MIN_VALUE; return manager.handleStart(null, 0, this); }

}
