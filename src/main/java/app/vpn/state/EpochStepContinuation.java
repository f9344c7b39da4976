package app.vpn.state;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlinx.coroutines.sync.Mutex;

public final class EpochStepContinuation extends ContinuationImpl {

    /**
     * This field holds the manager whose awaitConnectJob h re-enters.
     */
    public final VpnSessionManager awaitConnectJob;

    public EpochStepContinuation(VpnSessionManager obj, ContinuationImpl continuation) { super(continuation); this.awaitConnectJob = obj; }
public Object result; public int label;
    public long spilledEpoch; public VpnSessionManager spilledManager; public Mutex spilledScope;

    /**
     * Keeps the result, sets only label's sign bit (3 becomes 0x80000003), then re-enters
     * awaitConnectJob with this frame.
     */
    @Override public final Object invokeSuspend(Object result) { this.result = result; label |= Integer.MIN_VALUE; return awaitConnectJob.awaitConnectJob(0L, this); }

}
