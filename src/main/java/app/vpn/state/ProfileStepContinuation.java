package app.vpn.state;

public final class ProfileStepContinuation extends g0.c_2 {

    /**
     * This field holds the manager whose scheduleProfileRefresh h re-enters.
     */
    public final VpnSessionManager scheduleProfileRefresh;

    public ProfileStepContinuation(VpnSessionManager obj, g0.c_2 continuation) { super(continuation); this.scheduleProfileRefresh = obj; }
public Object result; public int label;
    /**
     * spilledEpoch and spilledProfileId persist on this frame between calls to h.
     */
    public long spilledEpoch; public String spilledProfileId; public VpnSessionManager spilledManager; public D0.d_2 spilledScope;

    /**
     * Keeps the result, sets label's sign bit and re-enters scheduleProfileRefresh with this
     * frame.
     */
    @Override public final Object h(Object result) { this.result = result; label |= Integer.MIN_VALUE; return scheduleProfileRefresh.scheduleProfileRefresh(0L, null, this); }

}
