package app.vpn.state;

public final class TeardownContinuation extends g0.c_2 {

    /**
     * This field holds the manager whose handleRevoked h re-enters.
     */
    public final VpnSessionManager handleRevoked;

    public TeardownContinuation(VpnSessionManager obj, g0.c_2 continuation) { super(continuation); this.handleRevoked = obj; }
public Object result; public int label;
    public int spilledAttempt; public VpnSessionManager spilledManager; public D0.d_2 spilledScope;

    /**
     * Keeps the result and sets label's sign bit; handleRevoked receives this frame as its only
     * argument.
     */
    @Override public final Object h(Object result) { this.result = result; label |= Integer.MIN_VALUE; return handleRevoked.handleRevoked(this); }

}
