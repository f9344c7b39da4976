package app.vpn.state;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class SavePlanContinuation extends ContinuationImpl {

    public final VpnSessionManager manager;

    /**
     * The manager is stored here because runStart is static and takes it as its first argument.
     */
    public SavePlanContinuation(VpnSessionManager manager, ContinuationImpl continuation) { super(continuation); this.manager = manager; }
public Object result; public int label;
    /**
     * The plan, startId and alreadyConnected flag persist on this frame between calls to invokeSuspend.
     */
    public Object spilledPlan; public Object spilledValue; public long spilledGeneration; public int spilledStartId; public boolean spilledAlreadyConnected; public VpnSessionManager spilledManager;

    /**
     * Keeps the result, sets label's sign bit, then passes the manager and this frame to runStart.
     */
    @Override public final Object invokeSuspend(Object result) { this.result = result; label |= Integer.MIN_VALUE; return VpnSessionManager.runStart(manager, 0L, null, 0, false, false, this); }

}
