package app.vpn.state;

public final class DnsStepContinuation extends g0.c_2 {

    /**
     * This field holds the manager whose isCurrentSession h re-enters.
     */
    public final VpnSessionManager isCurrentSession;

    public DnsStepContinuation(VpnSessionManager obj, g0.c_2 continuation) { super(continuation); this.isCurrentSession = obj; }
public Object result; public int label;
    public long spilledEpoch; public VpnSessionManager spilledManager; public D0.d_2 spilledScope;

    /**
     * Keeps the result, sets only label's sign bit, then re-enters isCurrentSession with this
     * frame.
     */
    @Override public final Object h(Object result) { this.result = result; label |= Integer.MIN_VALUE; return isCurrentSession.isCurrentSession(0L, this); }

}
