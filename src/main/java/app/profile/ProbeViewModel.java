package app.profile;

import androidx.lifecycle.ViewModel;

public class ProbeViewModel extends ViewModel {
    /**
     * This issuer is separate, so throttling here is independent of drafts.
     */
    public final TokenIssuer tokens = new TokenIssuer();
    public final PendingTracker tracker = new PendingTracker();
    public final PendingTracker results = tracker;
    public ActionToken activeToken;
    public ActionToken pendingToken;
    public ActionToken previousToken;
    public String lastAction;
    public String selectedId;
}
