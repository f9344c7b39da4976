/*
 * Broadcast receiver with two modes chosen by kind. Kind 0 expects a CarTunnelService target and
 * turns a screen-on intent into a WakeResume command on that service's coordinator. Any other kind
 * ignores the intent and simply runs the target as a Runnable.
 */
package app.vpn.state;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.cartunnel.client.vpn.CarTunnelService;

import kotlin.jvm.internal.Intrinsics;

public final class EventReceiver extends BroadcastReceiver {
    public final Object target;
    public final int kind;

    public EventReceiver(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        // A non-zero kind must be paired with a Runnable target, or the cast throws
        // ClassCastException.
        if (this.kind != 0) {
            ((Runnable) this.target).run();
            return;
        }
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(intent, "intent");
        // Every action other than screen-on is dropped silently.
        if (Intrinsics.areEqual(intent.getAction(), "android.intent.action.SCREEN_ON")) {
            CarTunnelService service = (CarTunnelService) this.target;
            VpnSessionManager coordinator = service.coordinator;
            // The coordinator is set after construction; if a screen-on broadcast arrives first,
            // this throws instead of queueing.
            if (coordinator == null) {
                Intrinsics.throwUninitializedPropertyAccessException("coordinator");
                throw null;
            }
            coordinator.enqueueCommand(WakeResume.INSTANCE);
        }
    }
}
