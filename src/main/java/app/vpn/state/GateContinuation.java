/*
 * Suspension frame for TunnelEngine.awaitGate: it stores the resumed result and the engine, then
 * calls awaitGate again with itself.
 */
package app.vpn.state;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class GateContinuation extends ContinuationImpl {

    public final TunnelEngine engine;

    public GateContinuation(TunnelEngine engine, ContinuationImpl continuation) { super(continuation); this.engine = engine; }
public Object result; public int label;
    /**
     * spilledEngine keeps the engine on the frame across a suspension.
     */
    public TunnelEngine spilledEngine;

    @Override public final Object invokeSuspend(Object result) { this.result = result; label |= Integer.MIN_VALUE; return engine.awaitGate(this); }

}
