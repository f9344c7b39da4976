package app.profile;

import androidx.lifecycle.N_2;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public final class ProfileDraftViewModel extends N_2 {
    public final TokenIssuer tokens = new TokenIssuer();
    public final String draftId;
    public List savedValues;
    public ArrayList editedValues;

    public ProfileDraftViewModel() {
        // A fresh random UUID per instance, fixed for that instance's lifetime.
        String string = UUID.randomUUID().toString();
        n0.g_2.d(string, "toString(...)");
        this.draftId = string;
    }
}
