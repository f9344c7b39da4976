/*
 * Holds the suspended state of VpnSessionManager.shutdown: a lock and manager spilled across a
 * suspension point, the resume label and the value the call was resumed with.
 */
package app.vpn.state;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlinx.coroutines.sync.Mutex;

public final class CoordinatorContinuation extends ContinuationImpl {
    public Mutex spilledMutex;
    public VpnSessionManager spilledManager;
    public Object result;
    public int label;
    public final VpnSessionManager manager;

    public CoordinatorContinuation(VpnSessionManager manager, ContinuationImpl continuation) {
        super(continuation);
        this.manager = manager;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // The top bit of label marks the call as a resumption when this object is handed back to
        // shutdown.
        this.label |= Integer.MIN_VALUE;
        return this.manager.shutdown(this);
    }
}
