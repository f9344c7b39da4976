package app.vpn.state;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlinx.coroutines.sync.Mutex;

/**
 * Continuation object for VpnSessionManager.shutdown. It holds the result and the resume label
 * between suspensions.
 */
public final class CoordinatorContinuation extends ContinuationImpl {
    public Mutex continuation;
    public VpnSessionManager coordinator;
    public Object result;
    public int label;
    public final VpnSessionManager owner;

    public CoordinatorContinuation(VpnSessionManager sessionManager, ContinuationImpl continuation) {
        super(continuation);
        this.owner = sessionManager;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Setting the sign bit marks this as a resumed call, so shutdown continues from its saved
        // label and does not start again.
        this.label |= Integer.MIN_VALUE;
        return this.owner.shutdown(this);
    }
}
