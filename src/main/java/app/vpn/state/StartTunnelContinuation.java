package app.vpn.state;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlinx.coroutines.sync.Mutex;

public final class StartTunnelContinuation extends ContinuationImpl {

    /**
     * This field holds the manager whose launchTunnel h re-enters.
     */
    public final VpnSessionManager launchTunnel;

    public StartTunnelContinuation(VpnSessionManager obj, ContinuationImpl continuation) { super(continuation); this.launchTunnel = obj; }
public Object result; public int label;
    /**
     * The epoch, profile, token and two flags persist on this frame, matching launchTunnel's
     * parameters.
     */
    public long spilledEpoch; public String spilledProfileId; public int spilledRequestToken; public boolean spilledFlag; public boolean spilledFlag2; public VpnSessionManager spilledManager; public Mutex spilledScope;

    /**
     * Keeps the result, sets only label's sign bit, then re-enters launchTunnel.
     */
    @Override public final Object invokeSuspend(Object result) { this.result = result; label |= Integer.MIN_VALUE; return launchTunnel.launchTunnel(0L, null, 0, false, false, this); }

}
