package app.vpn.state;

public final class BackoffContinuation extends g0.c_2 {

    /**
     * This field holds the manager whose stopVpn h re-enters.
     */
    public final VpnSessionManager stopVpn;

    public BackoffContinuation(VpnSessionManager obj, g0.c_2 continuation) { super(continuation); this.stopVpn = obj; }
public Object result; public int label;
    public int spilledAttempt; public VpnSessionManager spilledManager; public D0.d_2 spilledScope;

    /**
     * Keeps the result, sets only label's sign bit, then re-enters stopVpn with this frame.
     */
    @Override public final Object h(Object result) { this.result = result; label |= Integer.MIN_VALUE; return stopVpn.stopVpn(0, this); }

}
