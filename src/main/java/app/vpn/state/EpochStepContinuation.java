package app.vpn.state;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlinx.coroutines.sync.Mutex;

public final class EpochStepContinuation extends ContinuationImpl {

    /**
     * This field holds the manager whose awaitStartJob invokeSuspend re-enters.
     */
    public final VpnSessionManager manager;

    public EpochStepContinuation(VpnSessionManager manager, ContinuationImpl continuation) { super(continuation); this.manager = manager; }
public Object result; public int label;
    public long spilledGeneration; public VpnSessionManager spilledManager; public Mutex spilledMutex;

    /**
     * Keeps the result, sets only label's sign bit (3 becomes 0x80000003), then re-enters
     * awaitStartJob with this frame.
     */
    @Override public final Object invokeSuspend(Object result) { this.result = result; label |= Integer.MIN_VALUE; return manager.awaitStartJob(0L, this); }

}
