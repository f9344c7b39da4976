package app.profile;

import app.support.SupportUtils;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;

import com.cartunnel.client.ui.MainActivity;

import app.vpn.state.Disconnected;
import app.vpn.state.TunnelState;

/**
 * Coroutine body that checks a TunnelState. create makes a fresh instance holding the state, and invoke
 * runs that instance at once.
 */
public final class StatusCheckCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public Object state;
    public final MainActivity activity;

    public StatusCheckCoroutine(MainActivity activity, Continuation continuation) {
        super(2, continuation);
        this.activity = activity;
    }

    @Override
    public final Object invoke(Object state, Object continuation) {
        TunnelState tunnelState = (TunnelState) state;
        return ((StatusCheckCoroutine) this.create(tunnelState, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation create(Object state, Continuation continuation) {
        StatusCheckCoroutine coroutine = new StatusCheckCoroutine(this.activity, continuation);
        coroutine.state = state;
        return coroutine;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        SupportUtils.throwOnFailure(result);
        boolean idle;
        // True only when the tunnel is idle and no run is requested in the settings.
        if (Intrinsics.areEqual((TunnelState) this.state, Disconnected.INSTANCE)) {
            // Settings are read on every check. If a run is requested after the tunnel became
            // idle, the result turns false.
            if (!this.activity.settingsStore().current().desiredRunning) {
                idle = true;
            } else {
                idle = false;
            }
        } else {
            idle = false;
        }
        // The result is returned boxed as a Boolean.
        return idle;
    }
}
