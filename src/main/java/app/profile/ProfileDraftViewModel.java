/*
 * Holds profile-edit state kept in a ViewModel: a token issuer, a random draft id fixed at
 * creation, and the saved and edited field values. ProfileTextWatcher replaces the edited values
 * on every text change.
 */
package app.profile;

import androidx.lifecycle.ViewModel;
import kotlin.jvm.internal.Intrinsics;


import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public final class ProfileDraftViewModel extends ViewModel {
    public final TokenIssuer tokens = new TokenIssuer();
    public final String draftId;
    public List savedValues;
    public ArrayList editedValues;

    public ProfileDraftViewModel() {
        String id = UUID.randomUUID().toString();
        Intrinsics.checkNotNullExpressionValue(id, "toString(...)");
        this.draftId = id;
    }
}
