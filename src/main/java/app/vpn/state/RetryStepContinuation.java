package app.vpn.state;

public final class RetryStepContinuation extends g0.c_2 {

    /**
     * This field holds the manager whose startConnection h re-enters.
     */
    public final VpnSessionManager startConnection;

    public RetryStepContinuation(VpnSessionManager obj, g0.c_2 continuation) { super(continuation); this.startConnection = obj; }
public Object result; public int label;
    /**
     * spilledAttempt and spilledProfileId persist on this frame between calls to h.
     */
    public int spilledAttempt; public String spilledProfileId; public Object spilledValue; public VpnSessionManager spilledManager; public D0.d_2 spilledScope;

    /**
     * Keeps the result, sets label's sign bit (1 becomes 0x80000001) and re-enters
     * startConnection.
     */
    @Override public final Object h(Object result) { this.result = result; label |= Integer.MIN_VALUE; return startConnection.startConnection(null, 0, this); }

}
