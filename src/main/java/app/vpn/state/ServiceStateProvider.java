package app.vpn.state;

import kotlin.Unit;

import android.app.Service;
import com.cartunnel.client.vpn.CarTunnelService;
import app.profile.ProfileActionDispatcher;

/**
 * Callbacks bound to the service: kind 0 reads the current states,
 * kind 1 builds the stop handlers, any other kind removes the foreground notification.
 */
public final class ServiceStateProvider implements ServiceCall {
    public final int kind;
    public final CarTunnelService service;

    /**
     * Arguments come as service, then kind; any kind other than 0 or 1 behaves like 2.
     */
    public ServiceStateProvider(CarTunnelService service, int kind) {
        this.kind = kind;
        this.service = service;
    }

    @Override
    public final Object invoke() {
        CarTunnelService service = this.service;
        switch (this.kind) {
            case 0:
                return service.states.current();
            case 1:
                // The second element is a kind 2 provider bound to the same service, so invoking
                // it drops the foreground notification.
                return new ProfileHealthPair(new ProfileActionDispatcher(1, service, CarTunnelService.class, "stopSelfResult", "stopSelfResult(I)Z", 0, 7), new ServiceStateProvider(service, 2));
            default:
                // Flag 1 is Android's STOP_FOREGROUND_REMOVE, which removes the notification as
                // the service leaves the foreground.
                service.stopForeground(Service.STOP_FOREGROUND_REMOVE);
                return Unit.INSTANCE;
        }
    }
}
