package app.vpn.state;

public final class ReportRestartContinuation extends g0.c_2 {

    public final VpnSessionManager publishStatus;

    public ReportRestartContinuation(VpnSessionManager obj, g0.c_2 continuation) { super(continuation); this.publishStatus = obj; }
public Object result; public int label;
    /**
     * spilledRestart persists on this frame between calls to h.
     */
    public RestartRequest spilledRestart; public VpnSessionManager spilledManager; public D0.d_2 spilledScope;

    /**
     * Keeps the result, sets label's sign bit and re-enters publishStatus.
     */
    @Override public final Object h(Object result) { this.result = result; label |= Integer.MIN_VALUE; return publishStatus.publishStatus(null, this); }

}
