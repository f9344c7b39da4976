package app.profile;

import com.cartunnel.client.ui.MainActivity;

import tunnel.Idle;
import tunnel.TunnelState;

/**
 * Coroutine body that checks a TunnelState. g creates a fresh instance holding the state, and d
 * runs that instance at once.
 */
public final class StatusCheckCoroutine extends g0.g_2 implements m0.p_2 {
    public Object state;
    public final MainActivity activity;

    public StatusCheckCoroutine(MainActivity activity, e0.c_2 continuation) {
        super(continuation);
        this.activity = activity;
    }

    @Override
    public final Object d(Object p1, Object p2) {
        TunnelState tunnelState = (TunnelState) p1;
        return ((StatusCheckCoroutine) this.g((e0.c_2) p2, tunnelState)).h(b0.g_2.a);
    }

    @Override
    public final e0.c_2 g(e0.c_2 continuation, Object obj) {
        StatusCheckCoroutine statusCheckCoroutine = new StatusCheckCoroutine(this.activity, continuation);
        statusCheckCoroutine.state = obj;
        return statusCheckCoroutine;
    }

    @Override
    public final Object h(Object obj) {
        a.a_2.K(obj);
        boolean idle;
        // True only when the tunnel is idle and no run is requested in the settings.
        if (n0.g_2.a((TunnelState) this.state, Idle.INSTANCE)) {
            int marker = MainActivity.INIT_MARKER;
            // Settings are read on every check. If a run is requested after the tunnel became
            // idle, the result turns false.
            if (!this.activity.settings().current().desiredRunning) {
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
