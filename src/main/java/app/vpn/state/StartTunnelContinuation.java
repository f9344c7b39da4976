package app.vpn.state;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlinx.coroutines.sync.Mutex;

public final class StartTunnelContinuation extends ContinuationImpl {

    /**
     * This field holds the manager whose launchStart invokeSuspend re-enters.
     */
    public final VpnSessionManager manager;

    public StartTunnelContinuation(VpnSessionManager manager, ContinuationImpl continuation) { super(continuation); this.manager = manager; }
public Object result; public int label;
    /**
     * The generation, profile, startId and two flags persist on this frame, matching launchStart's
     * parameters.
     */
    public long spilledGeneration; public String spilledProfileId; public int spilledStartId; public boolean spilledFlag; public boolean spilledFlag2; public VpnSessionManager spilledManager; public Mutex spilledMutex;

    /**
     * Keeps the result, sets only label's sign bit, then re-enters launchStart.
     */
    @Override public final Object invokeSuspend(Object result) { this.result = result; label |= Integer.MIN_VALUE; return manager.launchStart(0L, null, 0, false, false, this); }

}
