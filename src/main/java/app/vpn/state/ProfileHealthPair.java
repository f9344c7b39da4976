package app.vpn.state;

import app.profile.ProfileActionDispatcher;

/**
 * Pairs the service's stopSelfResult call with the removal of its foreground notification.
 * There is no equals override, so instances compare by
 * identity.
 */
public final class ProfileHealthPair {
    public final ProfileActionDispatcher stopSelf;
    public final ServiceCall stopForeground;

    public ProfileHealthPair(ProfileActionDispatcher stopSelf, ServiceCall stopForeground) {
        this.stopSelf = stopSelf;
        this.stopForeground = stopForeground;
    }
}
