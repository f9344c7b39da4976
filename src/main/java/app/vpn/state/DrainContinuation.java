package app.vpn.state;

import java.util.Iterator;

public final class DrainContinuation extends g0.c_2 {

    public final TunnelEngine engine;

    public DrainContinuation(TunnelEngine obj, g0.c_2 continuation) { super(continuation); this.engine = obj; }
public Object result; public int label;
    /**
     * The iterator, index and count are frame fields, so they keep their values across calls to h.
     */
    public W.e_2 spilledEntries; public int spilledIndex; public Iterator iterator; public int spilledCount;

    /**
     * Keeps the result, sets label's sign bit and re-enters drain.
     */
    @Override public final Object h(Object result) { this.result = result; label |= Integer.MIN_VALUE; return engine.drain(this); }

}
