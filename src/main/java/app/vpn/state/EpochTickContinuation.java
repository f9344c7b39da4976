package app.vpn.state;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlinx.coroutines.sync.Mutex;

public final class EpochTickContinuation extends ContinuationImpl {

    /**
     * This field holds the manager whose verifyConnection h re-enters.
     */
    public final VpnSessionManager verifyConnection;

    public EpochTickContinuation(VpnSessionManager obj, ContinuationImpl continuation) { super(continuation); this.verifyConnection = obj; }
public Object result; public int label;
    public Object spilledValue; public long spilledEpoch; public Mutex spilledScope;

    /**
     * Only the sign bit of label changes; the low bits keep their value (2 becomes 0x80000002).
     * verifyConnection receives this frame.
     */
    @Override public final Object invokeSuspend(Object result) { this.result = result; label |= Integer.MIN_VALUE; return verifyConnection.verifyConnection(0L, this); }

}
