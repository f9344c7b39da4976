package app.vpn.state;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class SaveStatsContinuation extends ContinuationImpl {

    public final VpnSessionManager connectProfile;

    /**
     * The manager is stored here because connectProfile is static and takes it as its first
     * argument.
     */
    public SaveStatsContinuation(VpnSessionManager obj, ContinuationImpl continuation) { super(continuation); this.connectProfile = obj; }
public Object result; public int label;
    public long spilledTimestamp; public long spilledEpoch; public String spilledProfileId; public VpnSessionManager spilledManager;

    /**
     * Keeps the result, sets label's sign bit and passes the manager plus this frame to
     * connectProfile.
     */
    @Override public final Object invokeSuspend(Object result) { this.result = result; label |= Integer.MIN_VALUE; return VpnSessionManager.connectProfile(connectProfile, 0L, null, this); }

}
