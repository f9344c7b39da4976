/*
 * Runs when a confirmation AlertDialog appears: it colours the positive button with the activity's
 * danger colour and moves focus to the negative button.
 */
package app.profile;

import androidx.appcompat.app.AlertDialog;
import kotlin.jvm.internal.Intrinsics;

import android.content.Context;
import android.content.DialogInterface;

import com.cartunnel.client.R;
import com.cartunnel.client.ui.ProfileEditActivity;


public final class DialogShowListener implements DialogInterface.OnShowListener {
    public final AlertDialog dialog;
    public final ProfileEditActivity activity;

    public DialogShowListener(AlertDialog dialog, ProfileEditActivity activity) {
        this.dialog = dialog;
        this.activity = activity;
    }

    @Override // android.content.DialogInterface.OnShowListener
    public final void onShow(DialogInterface shown) {
        // Acts on the dialog and activity given at construction rather than on the dialog passed
        // to onShow.
        AlertDialog dialog = this.dialog;
        Intrinsics.checkNotNull(dialog);
        Context context = this.activity;
        Intrinsics.checkNotNullParameter(context, "context");
        // -1 is the positive button, -2 the negative one
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(context.getColor(R.color.severity_danger));
        // Focus starts on the negative choice instead of the danger-coloured one.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).requestFocus();
    }
}
