package app.profile;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import com.cartunnel.client.ui.ProfileEditActivity;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashMap;

/**
 * Rebuilds the whole list of draft values after every edit, whichever field changed.
 */
public final class ProfileTextWatcher implements TextWatcher {
    public final ProfileEditActivity activity;

    public ProfileTextWatcher(ProfileEditActivity profileEditActivity) {
        this.activity = profileEditActivity;
    }

    @Override // android.text.TextWatcher
    public final void afterTextChanged(Editable editable) {
        ProfileEditActivity profileEditActivity = this.activity;
        ProfileDraftViewModel profileDraftViewModel = profileEditActivity.draft;
        // An unset draft or fields map ends the call with an exception, and nothing is written.
        if (profileDraftViewModel == null) {
            Intrinsics.throwUninitializedPropertyAccessException("draft");
            throw null;
        }
        LinkedHashMap linkedHashMap = profileEditActivity.fields;
        if (linkedHashMap == null) {
            Intrinsics.throwUninitializedPropertyAccessException("fields");
            throw null;
        }
        // LinkedHashMap keeps insertion order, so position n in the list is always the n-th field
        // added to the map.
        Collection collectionValues = linkedHashMap.values();
        ArrayList arrayList = new ArrayList(CollectionsKt.collectionSizeOrDefault(collectionValues, 10));
        Iterator it = collectionValues.iterator();
        while (it.hasNext()) {
            arrayList.add(((EditText) it.next()).getText().toString());
        }
        // A fresh list replaces the old one, so a list read earlier keeps its old contents.
        profileDraftViewModel.editedValues = arrayList;
    }

    @Override // android.text.TextWatcher
    public final void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
    }

    @Override // android.text.TextWatcher
    public final void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
    }
}
