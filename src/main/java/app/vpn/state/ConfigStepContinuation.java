package app.vpn.state;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlinx.coroutines.sync.Mutex;

public final class ConfigStepContinuation extends ContinuationImpl {

    /**
     * This field holds the manager whose requestReconnect invokeSuspend re-enters.
     */
    public final VpnSessionManager manager;

    public ConfigStepContinuation(VpnSessionManager manager, ContinuationImpl continuation) { super(continuation); this.manager = manager; }
public Object result; public int label;
    /**
     * These fields live on the frame, so their values persist between calls to invokeSuspend.
     */
    public Object spilledValue; public boolean spilledFlag; public String spilledProfileId; public VpnSessionManager spilledManager; public Mutex spilledMutex;

    /**
     * Keeps the result, sets label's sign bit and hands this frame back to requestReconnect.
     */
    @Override public final Object invokeSuspend(Object result) { this.result = result; label |= Integer.MIN_VALUE; return manager.requestReconnect(null, null, this); }

}
