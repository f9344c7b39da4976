package app.profile;

import androidx.lifecycle.N_2;

public final class ProbeViewModel extends N_2 {
    /**
     * This issuer is separate, so throttling here is independent of drafts.
     */
    public final TokenIssuer tokens = new TokenIssuer();
    public final PendingTracker tracker = new PendingTracker();
    public ActionToken activeToken;
    public ActionToken pendingToken;
    public String selectedId;
}
