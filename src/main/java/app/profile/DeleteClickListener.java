package app.profile;

import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;

import com.cartunnel.client.ui.MainActivity;

import app.model.VmessWsProfile;
import node.NodeStore;

/**
 * Starts deleting or disconnecting a profile after the user confirms.
 */
public final class DeleteClickListener implements View.OnClickListener {
    public final MainActivity activity;
    public final h.h_2 dialog;
    public final boolean disconnecting;
    public final NodeStore service;
    public final VmessWsProfile profile;

    public DeleteClickListener(NodeStore service, VmessWsProfile profile, MainActivity activity, h.h_2 dialog, boolean disconnecting) {
        this.activity = activity;
        this.dialog = dialog;
        this.disconnecting = disconnecting;
        this.service = service;
        this.profile = profile;
    }

    @Override
    public final void onClick(View view) {
        int marker = MainActivity.INIT_MARKER;
        MainActivity activity = this.activity;
        // A null token means no action may start now, so the click is ignored and the dialog stays
        // fully usable.
        ActionToken token = activity.beginAction("delete");
        if (token == null) {
            return;
        }
        h.h_2 dialog = this.dialog;
        Button positive = dialog.d(DialogInterface.BUTTON_POSITIVE);
        // Both buttons are disabled and the dialog made non-cancelable before the work starts. It
        // cannot be confirmed twice or dismissed midway.
        positive.setEnabled(false);
        boolean disconnecting = this.disconnecting;
        positive.setText(disconnecting ? "正在断开" : "正在删除");
        dialog.setCancelable(false);
        dialog.d(DialogInterface.BUTTON_NEGATIVE).setEnabled(false);
        // The token and the disabled button go to DeleteNodeContinuation. Nothing here turns the
        // buttons back on.
        v0.u_2.l(androidx.lifecycle.I_2.d(activity), null, null, new DeleteNodeContinuation(activity, this.service, this.profile, disconnecting, dialog, token, positive, null), 3);
    }
}
