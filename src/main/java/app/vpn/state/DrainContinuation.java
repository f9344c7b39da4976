package app.vpn.state;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

import java.util.Iterator;

public final class DrainContinuation extends ContinuationImpl {

    public final TunnelEngine engine;

    public DrainContinuation(TunnelEngine engine, ContinuationImpl continuation) { super(continuation); this.engine = engine; }
public Object result; public int label;
    /**
     * The iterator, index and count are frame fields, so they keep their values across calls to invokeSuspend.
     */
    public CoreEntries spilledEntries; public int spilledIndex; public Iterator iterator; public int spilledCount;

    /**
     * Keeps the result, sets label's sign bit and re-enters drain.
     */
    @Override public final Object invokeSuspend(Object result) { this.result = result; label |= Integer.MIN_VALUE; return engine.drain(this); }

}
