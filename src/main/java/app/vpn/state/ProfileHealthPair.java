package app.vpn.state;

import app.profile.ProfileActionDispatcher;

/**
 * Pairs a profile with its health state. There is no equals override, so instances compare by
 * identity.
 */
public final class ProfileHealthPair {
    public final ProfileActionDispatcher profile;
    public final ProfileState health;

    public ProfileHealthPair(ProfileActionDispatcher profile, ProfileState health) {
        this.profile = profile;
        this.health = health;
    }
}
