/*
 * Value object naming one pending profile request: the profile id plus the generation that
 * PendingTracker assigned to it. Two instances are equal only when both the id and the generation
 * match, so the same profile claimed twice gives unequal entries.
 */
package app.profile;

import kotlin.jvm.internal.Intrinsics;

public final class PendingProfile {
    public final String profileId;
    public final long generation;

    public PendingProfile(long generation, String profileId) {
        Intrinsics.checkNotNullParameter(profileId, "profileId");
        this.profileId = profileId;
        this.generation = generation;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof PendingProfile)) {
            return false;
        }
        PendingProfile pending = (PendingProfile) other;
        String otherId = pending.profileId;
        if (!Intrinsics.areEqual(this.profileId, otherId)) {
            return false;
        }
        return this.generation == pending.generation;
    }

    @Override
    public final int hashCode() {
        // The hash is 31 times the id hash plus the generation hash, built from the same two
        // fields that equals compares.
        int result = this.profileId.hashCode() * 31;
        return Long.hashCode(this.generation) + result;
    }

    @Override
    public final String toString() {
        return "Pending(profileId=" + this.profileId + ", generation=" + this.generation + ')';
    }
}
