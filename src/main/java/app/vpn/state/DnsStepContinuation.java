package app.vpn.state;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlinx.coroutines.sync.Mutex;

public final class DnsStepContinuation extends ContinuationImpl {

    /**
     * This field holds the manager whose isStillCurrent invokeSuspend re-enters.
     */
    public final VpnSessionManager manager;

    public DnsStepContinuation(VpnSessionManager manager, ContinuationImpl continuation) { super(continuation); this.manager = manager; }
public Object result; public int label;
    public long spilledGeneration; public VpnSessionManager spilledManager; public Mutex spilledMutex;

    /**
     * Keeps the result, sets only label's sign bit, then re-enters isStillCurrent with this
     * frame.
     */
    @Override public final Object invokeSuspend(Object result) { this.result = result; label |= Integer.MIN_VALUE; return manager.isStillCurrent(0L, this); }

}
