package app.vpn.state;

public final class ServiceCallContinuation extends g0.c_2 {

    public final TunnelEngine engine;

    public ServiceCallContinuation(TunnelEngine obj, g0.c_2 continuation) { super(continuation); this.engine = obj; }
public Object result; public int label;

    /**
     * A TunnelException from callService leaves h uncaught; label's sign bit is already set.
     */
    @Override public final Object h(Object result) throws TunnelException { this.result = result; label |= Integer.MIN_VALUE; return engine.callService(0, this); }

}
