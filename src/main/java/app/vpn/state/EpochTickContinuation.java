package app.vpn.state;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlinx.coroutines.sync.Mutex;

public final class EpochTickContinuation extends ContinuationImpl {

    /**
     * This field holds the manager whose isConnected invokeSuspend re-enters.
     */
    public final VpnSessionManager manager;

    public EpochTickContinuation(VpnSessionManager manager, ContinuationImpl continuation) { super(continuation); this.manager = manager; }
public Object result; public int label;
    public Object spilledValue; public long spilledGeneration; public Mutex spilledMutex;

    /**
     * Only the sign bit of label changes; the low bits keep their value (2 becomes 0x80000002).
     * isConnected receives this frame.
     */
    @Override public final Object invokeSuspend(Object result) { this.result = result; label |= Integer.MIN_VALUE; return manager.isConnected(0L, this); }

}
