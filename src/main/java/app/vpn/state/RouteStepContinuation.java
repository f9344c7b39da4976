package app.vpn.state;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlinx.coroutines.sync.Mutex;

public final class RouteStepContinuation extends ContinuationImpl {

    /**
     * This field holds the manager whose isActiveSession h re-enters.
     */
    public final VpnSessionManager isActiveSession;

    public RouteStepContinuation(VpnSessionManager obj, ContinuationImpl continuation) { super(continuation); this.isActiveSession = obj; }
public Object result; public int label;
    public long spilledEpoch; public VpnSessionManager spilledManager; public Mutex spilledScope;

    /**
     * Keeps the result, sets only label's sign bit (2 becomes 0x80000002), then re-enters
     * isActiveSession.
     */
    @Override public final Object invokeSuspend(Object result) { this.result = result; label |= Integer.MIN_VALUE; return isActiveSession.isActiveSession(0L, this); }

}
