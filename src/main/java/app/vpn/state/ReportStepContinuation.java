package app.vpn.state;

public final class ReportStepContinuation extends g0.c_2 {

    /**
     * This field holds the manager whose publishState h re-enters.
     */
    public final VpnSessionManager publishState;

    public ReportStepContinuation(VpnSessionManager obj, g0.c_2 continuation) { super(continuation); this.publishState = obj; }
public Object result; public int label;
    /**
     * spilledState persists on this frame between calls to h.
     */
    public TunnelState spilledState; public VpnSessionManager spilledManager; public D0.d_2 spilledScope;

    /**
     * Keeps the result, sets label's sign bit and re-enters publishState.
     */
    @Override public final Object h(Object result) { this.result = result; label |= Integer.MIN_VALUE; return publishState.publishState(null, this); }

}
