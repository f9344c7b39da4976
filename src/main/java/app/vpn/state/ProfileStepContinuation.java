package app.vpn.state;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlinx.coroutines.sync.Mutex;

public final class ProfileStepContinuation extends ContinuationImpl {

    /**
     * This field holds the manager whose scheduleProfileRefresh h re-enters.
     */
    public final VpnSessionManager scheduleProfileRefresh;

    public ProfileStepContinuation(VpnSessionManager obj, ContinuationImpl continuation) { super(continuation); this.scheduleProfileRefresh = obj; }
public Object result; public int label;
    /**
     * spilledEpoch and spilledProfileId persist on this frame between calls to h.
     */
    public long spilledEpoch; public String spilledProfileId; public VpnSessionManager spilledManager; public Mutex spilledScope;

    /**
     * Keeps the result, sets label's sign bit and re-enters scheduleProfileRefresh with this
     * frame.
     */
    @Override public final Object invokeSuspend(Object result) { this.result = result; label |= Integer.MIN_VALUE; return scheduleProfileRefresh.scheduleProfileRefresh(0L, null, this); }

}
