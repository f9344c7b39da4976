package app.vpn.state;

/**
 * Continuation object for VpnSessionManager.shutdown. It holds the result and the resume label
 * between suspensions.
 */
public final class CoordinatorContinuation extends g0.c_2 {
    public D0.d_2 continuation;
    public VpnSessionManager coordinator;
    public Object result;
    public int label;
    public final VpnSessionManager owner;

    public CoordinatorContinuation(VpnSessionManager sessionManager, g0.c_2 continuation) {
        super(continuation);
        this.owner = sessionManager;
    }

    @Override
    public final Object h(Object obj) {
        this.result = obj;
        // Setting the sign bit marks this as a resumed call, so shutdown continues from its saved
        // label and does not start again.
        this.label |= Integer.MIN_VALUE;
        return this.owner.shutdown(this);
    }
}
