/*
 * Prepares a delete confirmation dialog once it is shown. The confirm button gets the danger
 * colour, focus moves to the cancel button, and the confirm button gets a DeleteClickListener that
 * carries the same store, profile, activity and disconnecting flag.
 */
package app.profile;

import androidx.appcompat.app.AlertDialog;
import kotlin.jvm.internal.Intrinsics;

import android.content.DialogInterface;

import com.cartunnel.client.R;
import com.cartunnel.client.ui.MainActivity;

import app.model.VmessWsProfile;
import node.NodeStore;

public final class DeleteDialogShowListener implements DialogInterface.OnShowListener {
    public final AlertDialog dialog;
    public final MainActivity activity;
    public final boolean disconnecting;
    public final NodeStore service;
    public final VmessWsProfile profile;

    public DeleteDialogShowListener(NodeStore service, VmessWsProfile profile, MainActivity activity, AlertDialog dialog, boolean disconnecting) {
        this.dialog = dialog;
        this.activity = activity;
        this.disconnecting = disconnecting;
        this.service = service;
        this.profile = profile;
    }

    @Override
    public final void onShow(DialogInterface shown) {
        AlertDialog dialog = this.dialog;
        MainActivity activity = this.activity;
        Intrinsics.checkNotNullParameter(activity, "context");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(activity.getColor(R.color.severity_danger));
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).requestFocus();
        // The listener is set on the button after show, not through the builder. A press therefore
        // runs DeleteClickListener instead of the dialog's default handling, which would dismiss
        // the dialog at once.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(new DeleteClickListener(this.service, this.profile, activity, dialog, this.disconnecting));
    }
}
