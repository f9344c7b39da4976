package app.vpn.state;

import kotlinx.coroutines.Job;
import java.util.List;
import java.util.Objects;

public final class StartPlan {

    /**
     * jobs is a raw List stored as passed in, so later changes to it alter equals and hashCode.
     */
    public final long epoch; public final String profileId; public final int requestToken; public final List<Job> jobs; public final boolean sameHealthySession;

    public StartPlan(long e, String p, int req, List j, boolean h) { epoch = e; profileId = p; requestToken = req; jobs = j; sameHealthySession = h; }

    @Override public final boolean equals(Object o) { if (this == o) return true; if (!(o instanceof StartPlan)) return false; StartPlan other = (StartPlan) o; return epoch == other.epoch && Objects.equals(profileId, other.profileId) && requestToken == other.requestToken && Objects.equals(jobs, other.jobs) && sameHealthySession == other.sameHealthySession; }

    /**
     * profileId and jobs must be non-null here; List.hashCode depends on element order.
     */
    @Override public final int hashCode() { return (((Long.hashCode(epoch) * 31 + profileId.hashCode()) * 31 + Integer.hashCode(requestToken)) * 31 + jobs.hashCode()) * 31 + Boolean.hashCode(sameHealthySession); }

    @Override public final String toString() { return "StartPlan(epoch=" + epoch + ", profileId=" + profileId + ", requestToken=" + requestToken + ", jobs=" + jobs + ", sameHealthySession=" + sameHealthySession + ")"; }

}
