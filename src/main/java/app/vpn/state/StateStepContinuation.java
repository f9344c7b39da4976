package app.vpn.state;

public final class StateStepContinuation extends g0.c_2 {

    /**
     * This field holds the manager whose updateState h re-enters.
     */
    public final VpnSessionManager updateState;

    public StateStepContinuation(VpnSessionManager obj, g0.c_2 continuation) { super(continuation); this.updateState = obj; }
public Object result; public int label;
    /**
     * spilledState and spilledEpoch persist on this frame between calls to h.
     */
    public long spilledEpoch; public TunnelState spilledState; public VpnSessionManager spilledManager; public D0.d_2 spilledScope;

    /**
     * Keeps the result, sets label's sign bit and re-enters updateState.
     */
    @Override public final Object h(Object result) { this.result = result; label |= Integer.MIN_VALUE; return updateState.updateState(0L, null, this); }

}
