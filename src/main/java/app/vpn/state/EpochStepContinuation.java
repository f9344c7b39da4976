package app.vpn.state;

public final class EpochStepContinuation extends g0.c_2 {

    /**
     * This field holds the manager whose awaitConnectJob h re-enters.
     */
    public final VpnSessionManager awaitConnectJob;

    public EpochStepContinuation(VpnSessionManager obj, g0.c_2 continuation) { super(continuation); this.awaitConnectJob = obj; }
public Object result; public int label;
    public long spilledEpoch; public VpnSessionManager spilledManager; public D0.d_2 spilledScope;

    /**
     * Keeps the result, sets only label's sign bit (3 becomes 0x80000003), then re-enters
     * awaitConnectJob with this frame.
     */
    @Override public final Object h(Object result) { this.result = result; label |= Integer.MIN_VALUE; return awaitConnectJob.awaitConnectJob(0L, this); }

}
