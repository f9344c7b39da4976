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

    public DialogShowListener(AlertDialog alertDialog, ProfileEditActivity profileEditActivity) {
        this.dialog = alertDialog;
        this.activity = profileEditActivity;
    }

    @Override // android.content.DialogInterface.OnShowListener
    public final void onShow(DialogInterface dialogInterface) {
        AlertDialog alertDialog = this.dialog;
        Intrinsics.checkNotNull(alertDialog);
        // The activity itself is the Context used to resolve the button colour.
        Context context = this.activity;
        Intrinsics.checkNotNullParameter(context, "context");
        // -1 is the positive button, -2 the negative one
        alertDialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(context.getColor(R.color.severity_danger));
        // Each time the dialog appears, focus starts on the negative button rather than the
        // positive one.
        alertDialog.getButton(DialogInterface.BUTTON_NEGATIVE).requestFocus();
    }
}
