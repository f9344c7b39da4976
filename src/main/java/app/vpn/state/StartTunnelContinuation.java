package app.vpn.state;

public final class StartTunnelContinuation extends g0.c_2 {

    /**
     * This field holds the manager whose launchTunnel h re-enters.
     */
    public final VpnSessionManager launchTunnel;

    public StartTunnelContinuation(VpnSessionManager obj, g0.c_2 continuation) { super(continuation); this.launchTunnel = obj; }
public Object result; public int label;
    /**
     * The epoch, profile, token and two flags persist on this frame, matching launchTunnel's
     * parameters.
     */
    public long spilledEpoch; public String spilledProfileId; public int spilledRequestToken; public boolean spilledFlag; public boolean spilledFlag2; public VpnSessionManager spilledManager; public D0.d_2 spilledScope;

    /**
     * Keeps the result, sets only label's sign bit, then re-enters launchTunnel.
     */
    @Override public final Object h(Object result) { this.result = result; label |= Integer.MIN_VALUE; return launchTunnel.launchTunnel(0L, null, 0, false, false, this); }

}
