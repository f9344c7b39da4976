package app.vpn.state;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class SavePlanContinuation extends ContinuationImpl {

    public final VpnSessionManager startVpn;

    /**
     * The manager is stored here because startVpn is static and takes it as its first argument.
     */
    public SavePlanContinuation(VpnSessionManager obj, ContinuationImpl continuation) { super(continuation); this.startVpn = obj; }
public Object result; public int label;
    /**
     * The plan, token and sameHealthy flag persist on this frame between calls to h.
     */
    public Object spilledPlan; public Object spilledValue; public long spilledEpoch; public int spilledRequestToken; public boolean spilledSameHealthy; public VpnSessionManager spilledManager;

    /**
     * Keeps the result, sets label's sign bit, then passes the manager and this frame to startVpn.
     */
    @Override public final Object invokeSuspend(Object result) { this.result = result; label |= Integer.MIN_VALUE; return VpnSessionManager.startVpn(startVpn, 0L, null, 0, false, false, this); }

}
