package app.vpn.state;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class SaveStatsContinuation extends ContinuationImpl {

    public final VpnSessionManager manager;

    /**
     * The manager is stored here because probeLatency is static and takes it as its first
     * argument.
     */
    public SaveStatsContinuation(VpnSessionManager manager, ContinuationImpl continuation) { super(continuation); this.manager = manager; }
public Object result; public int label;
    public long spilledTimestamp; public long spilledGeneration; public String spilledProfileId; public VpnSessionManager spilledManager;

    /**
     * Keeps the result, sets label's sign bit and passes the manager plus this frame to
     * probeLatency.
     */
    @Override public final Object invokeSuspend(Object result) { this.result = result; label |= Integer.MIN_VALUE; return VpnSessionManager.probeLatency(manager, 0L, null, this); }

}
