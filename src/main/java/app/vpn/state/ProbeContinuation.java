package app.vpn.state;

public final class ProbeContinuation extends g0.c_2 {

    public final TunnelEngine engine;

    public ProbeContinuation(TunnelEngine obj, g0.c_2 continuation) { super(continuation); this.engine = obj; }
public Object result; public int label;
    public Object spilledFirst; public Object spilledSecond;

    /**
     * Keeps the result, sets label's sign bit and re-enters probe with this frame.
     */
    @Override public final Object h(Object result) { this.result = result; label |= Integer.MIN_VALUE; return engine.probe(null, this); }

}
