package app.vpn.state;

public final class EpochTickContinuation extends g0.c_2 {

    /**
     * This field holds the manager whose verifyConnection h re-enters.
     */
    public final VpnSessionManager verifyConnection;

    public EpochTickContinuation(VpnSessionManager obj, g0.c_2 continuation) { super(continuation); this.verifyConnection = obj; }
public Object result; public int label;
    public Object spilledValue; public long spilledEpoch; public D0.d_2 spilledScope;

    /**
     * Only the sign bit of label changes; the low bits keep their value (2 becomes 0x80000002).
     * verifyConnection receives this frame.
     */
    @Override public final Object h(Object result) { this.result = result; label |= Integer.MIN_VALUE; return verifyConnection.verifyConnection(0L, this); }

}
