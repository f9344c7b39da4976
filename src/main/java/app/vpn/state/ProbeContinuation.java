/*
 * Suspension frame for TunnelEngine.probe, holding the resume result, the state label and two
 * saved values across a suspension.
 */
package app.vpn.state;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ProbeContinuation extends ContinuationImpl {

    public final TunnelEngine engine;

    public ProbeContinuation(TunnelEngine engine, ContinuationImpl continuation) { super(continuation); this.engine = engine; }
public Object result; public int label;
    public Object spilledFirst; public Object spilledSecond;

    /**
     * Re-enters probe with a null first argument and this frame; label keeps its low bits.
     */
    @Override public final Object invokeSuspend(Object result) { this.result = result; label |= Integer.MIN_VALUE; return engine.probe(null, this); }

}
