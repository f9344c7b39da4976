package app.vpn.state;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ServiceCallContinuation extends ContinuationImpl {

    public final TunnelEngine engine;

    public ServiceCallContinuation(TunnelEngine engine, ContinuationImpl continuation) { super(continuation); this.engine = engine; }
public Object result; public int label;

    /**
     * A TunnelException from callService leaves invokeSuspend uncaught; label's sign bit is already set.
     */
    @Override public final Object invokeSuspend(Object result) { this.result = result; label |= Integer.MIN_VALUE; return engine.callService(0, this); }

}
