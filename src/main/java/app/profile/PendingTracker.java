/*
 * Hands out at most one pending request at a time, each with a generation one above the last one
 * issued.
 */
package app.profile;

import kotlin.jvm.internal.Intrinsics;

public final class PendingTracker {
    public long generationCounter;
    public PendingProfile pending;

    // Returns null while another request is still pending.
    public final synchronized PendingProfile claim(String profileId) {
        Intrinsics.checkNotNullParameter(profileId, "profileId");
        PendingProfile existing = this.pending;
        if (existing != null) {
            return null;
        }
        // The counter rises before the entry is built, so the first claim gets generation 1 and
        // later claims get 2, 3 and so on.
        long nextGen = this.generationCounter + 1;
        this.generationCounter = nextGen;
        PendingProfile created = new PendingProfile(this.generationCounter, profileId);
        this.pending = created;
        return created;
    }
}
