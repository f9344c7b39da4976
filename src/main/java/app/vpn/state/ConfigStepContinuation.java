package app.vpn.state;

public final class ConfigStepContinuation extends g0.c_2 {

    /**
     * This field holds the manager whose emitEvent h re-enters.
     */
    public final VpnSessionManager emitEvent;

    public ConfigStepContinuation(VpnSessionManager obj, g0.c_2 continuation) { super(continuation); this.emitEvent = obj; }
public Object result; public int label;
    /**
     * These fields live on the frame, so their values persist between calls to h.
     */
    public Object spilledValue; public boolean spilledFlag; public String spilledProfileId; public VpnSessionManager spilledManager; public D0.d_2 spilledScope;

    /**
     * Keeps the result, sets label's sign bit and hands this frame back to emitEvent.
     */
    @Override public final Object h(Object result) { this.result = result; label |= Integer.MIN_VALUE; return emitEvent.emitEvent(null, null, this); }

}
