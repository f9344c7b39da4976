package app.vpn.state;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlinx.coroutines.sync.Mutex;

public final class DnsStepContinuation extends ContinuationImpl {

    /**
     * This field holds the manager whose isCurrentSession h re-enters.
     */
    public final VpnSessionManager isCurrentSession;

    public DnsStepContinuation(VpnSessionManager obj, ContinuationImpl continuation) { super(continuation); this.isCurrentSession = obj; }
public Object result; public int label;
    public long spilledEpoch; public VpnSessionManager spilledManager; public Mutex spilledScope;

    /**
     * Keeps the result, sets only label's sign bit, then re-enters isCurrentSession with this
     * frame.
     */
    @Override public final Object invokeSuspend(Object result) { this.result = result; label |= Integer.MIN_VALUE; return isCurrentSession.isCurrentSession(0L, this); }

}
