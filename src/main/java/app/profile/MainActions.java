package app.profile;

import androidx.lifecycle.ViewModel;

public final class MainActions extends ViewModel {
    /**
     * This issuer is separate, so throttling here is independent of drafts.
     */
    public final TokenIssuer tokens = new TokenIssuer();
    public final PendingTracker pendingTracker = new PendingTracker();
    public ActionToken connectToken;
    public ActionToken pendingToken;
    public ActionToken importToken;
    public String exportText;
    public String selectedId;
}
