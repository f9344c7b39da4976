package app.vpn.state;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlinx.coroutines.sync.Mutex;

public final class RouteStepContinuation extends ContinuationImpl {

    /**
     * This field holds the manager whose stopEngineIfCurrent invokeSuspend re-enters.
     */
    public final VpnSessionManager manager;

    public RouteStepContinuation(VpnSessionManager manager, ContinuationImpl continuation) { super(continuation); this.manager = manager; }
public Object result; public int label;
    public long spilledGeneration; public VpnSessionManager spilledManager; public Mutex spilledMutex;

    /**
     * Keeps the result, sets only label's sign bit (2 becomes 0x80000002), then re-enters
     * stopEngineIfCurrent.
     */
    @Override public final Object invokeSuspend(Object result) { this.result = result; label |= Integer.MIN_VALUE; return manager.stopEngineIfCurrent(0L, this); }

}
