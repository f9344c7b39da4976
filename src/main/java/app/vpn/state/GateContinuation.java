package app.vpn.state;

public final class GateContinuation extends g0.c_2 {

    public final TunnelEngine engine;

    public GateContinuation(TunnelEngine obj, g0.c_2 continuation) { super(continuation); this.engine = obj; }
public Object result; public int label;
    public TunnelEngine spilledEngine;

    /**
     * Keeps the result, sets only label's sign bit, then re-enters awaitGate with this frame.
     */
    @Override public final Object h(Object result) { this.result = result; label |= Integer.MIN_VALUE; return engine.awaitGate(this); }

}
