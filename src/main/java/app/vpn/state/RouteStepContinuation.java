package app.vpn.state;

public final class RouteStepContinuation extends g0.c_2 {

    /**
     * This field holds the manager whose isActiveSession h re-enters.
     */
    public final VpnSessionManager isActiveSession;

    public RouteStepContinuation(VpnSessionManager obj, g0.c_2 continuation) { super(continuation); this.isActiveSession = obj; }
public Object result; public int label;
    public long spilledEpoch; public VpnSessionManager spilledManager; public D0.d_2 spilledScope;

    /**
     * Keeps the result, sets only label's sign bit (2 becomes 0x80000002), then re-enters
     * isActiveSession.
     */
    @Override public final Object h(Object result) { this.result = result; label |= Integer.MIN_VALUE; return isActiveSession.isActiveSession(0L, this); }

}
