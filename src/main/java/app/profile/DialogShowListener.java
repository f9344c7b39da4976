package app.profile;

import android.content.Context;
import android.content.DialogInterface;

import com.cartunnel.client.ui.ProfileEditActivity;

import h.h_2;

public final class DialogShowListener implements DialogInterface.OnShowListener {
    public final h_2 dialog;
    public final ProfileEditActivity activity;

    public DialogShowListener(h_2 alertDialog, ProfileEditActivity profileEditActivity) {
        this.dialog = alertDialog;
        this.activity = profileEditActivity;
    }

    @Override // android.content.DialogInterface.OnShowListener
    public final void onShow(DialogInterface dialogInterface) {
        int i = ProfileEditActivity.DIALOG_ID;
        h_2 alertDialog = this.dialog;
        n0.g_2.b(alertDialog);
        // The activity itself is the Context used to resolve the button colour.
        Context context = this.activity;
        n0.g_2.e(context, "context");
        // -1 is the positive button, -2 the negative one
        alertDialog.d(-1).setTextColor(context.getColor(2131034158));
        // Each time the dialog appears, focus starts on the negative button rather than the
        // positive one.
        alertDialog.d(-2).requestFocus();
    }
}
