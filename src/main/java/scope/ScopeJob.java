package scope;

import java.util.concurrent.atomic.AtomicReference;

import job.JobStates;

/**
 * A scope that completes once. The state is null until the first completion stores it.
 */
public final class ScopeJob {
    private final AtomicReference<Object> state = new AtomicReference<>();

    /**
     * Returns the stored state, or JobStates.COMPLETING_ALREADY when the scope was already
     * completed; the earlier state is then kept.
     */
    public Object makeCompletingOnce(Object proposedUpdate) {
        Object boxed = JobStates.box(proposedUpdate);
        if (!this.state.compareAndSet(null, boxed)) {
            return JobStates.COMPLETING_ALREADY;
        }
        return boxed;
    }
}
