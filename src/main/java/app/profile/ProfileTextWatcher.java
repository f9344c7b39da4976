/*
 * After any edit in a watched field, rebuilds the draft's edited-value list from every input in
 * the activity's field map. The draft therefore holds a snapshot of all fields, not just the one
 * that changed.
 */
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

public final class ProfileTextWatcher implements TextWatcher {
    public final ProfileEditActivity activity;

    public ProfileTextWatcher(ProfileEditActivity activity) {
        this.activity = activity;
    }

    @Override // android.text.TextWatcher
    public final void afterTextChanged(Editable editable) {
        ProfileEditActivity activity = this.activity;
        ProfileDraftViewModel draft = activity.draft;
        // Both draft and fields are late-initialised on the activity; a text change that arrives
        // before either is set throws an uninitialised-property exception.
        if (draft == null) {
            Intrinsics.throwUninitializedPropertyAccessException("draft");
            throw null;
        }
        LinkedHashMap fields = activity.fields;
        if (fields == null) {
            Intrinsics.throwUninitializedPropertyAccessException("fields");
            throw null;
        }
        // LinkedHashMap iterates in insertion order, so each position in the list matches the
        // order in which the fields were added to the map.
        Collection inputs = fields.values();
        ArrayList values = new ArrayList(CollectionsKt.collectionSizeOrDefault(inputs, 10));
        Iterator iterator = inputs.iterator();
        while (iterator.hasNext()) {
            values.add(((EditText) iterator.next()).getText().toString());
        }
        // The list is replaced rather than changed in place, so a reference taken earlier keeps
        // the previous snapshot.
        draft.editedValues = values;
    }

    @Override // android.text.TextWatcher
    public final void beforeTextChanged(CharSequence text, int start, int count, int after) {
    }

    @Override // android.text.TextWatcher
    public final void onTextChanged(CharSequence text, int start, int before, int count) {
    }
}
