/*
 * Immutable value describing one planned start: the session generation, profile, service start id,
 * the coroutine jobs tied to it and whether that session was already connected. equals compares
 * the jobs lists with Objects.equals, so two plans match only when their lists hold equal jobs in
 * the same order.
 */
package app.vpn.state;

import kotlinx.coroutines.Job;
import java.util.List;
import java.util.Objects;

public final class StartPlan {

    public final long generation; public final String profileId; public final int startId; public final List<Job> jobs; public final boolean alreadyConnected;

    public StartPlan(long sessionGeneration, String id, int serviceStartId, List jobList, boolean connected) { generation = sessionGeneration; profileId = id; startId = serviceStartId; jobs = jobList; alreadyConnected = connected; }

    @Override public final boolean equals(Object o) { if (this == o) return true; if (!(o instanceof StartPlan)) return false; StartPlan other = (StartPlan) o; return generation == other.generation && Objects.equals(profileId, other.profileId) && startId == other.startId && Objects.equals(jobs, other.jobs) && alreadyConnected == other.alreadyConnected; }

    @Override public final int hashCode() { return (((Long.hashCode(generation) * 31 + profileId.hashCode()) * 31 + Integer.hashCode(startId)) * 31 + jobs.hashCode()) * 31 + Boolean.hashCode(alreadyConnected); }

    /**
     * The text labels generation as epoch, startId as requestToken and alreadyConnected as
     * sameHealthySession.
     */
    @Override public final String toString() { return "StartPlan(epoch=" + generation + ", profileId=" + profileId + ", requestToken=" + startId + ", jobs=" + jobs + ", sameHealthySession=" + alreadyConnected + ")"; }

}
