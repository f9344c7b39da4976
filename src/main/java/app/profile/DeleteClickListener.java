/*
 * Handles the confirm press of a delete dialog: it asks the activity for an action token and, only
 * if one is granted, locks the dialog and launches the delete work in the activity's lifecycle
 * scope. The dialog, token and positive button go into the coroutine along with the store, profile
 * and disconnecting flag, so that work can act on them when it finishes.
 */
package app.profile;

import androidx.appcompat.app.AlertDialog;
import androidx.lifecycle.LifecycleOwnerKt;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;

import com.cartunnel.client.ui.MainActivity;

import app.model.VmessWsProfile;
import node.NodeStore;

public final class DeleteClickListener implements View.OnClickListener {
    public final MainActivity activity;
    public final AlertDialog dialog;
    public final boolean disconnecting;
    public final NodeStore service;
    public final VmessWsProfile profile;

    public DeleteClickListener(NodeStore service, VmessWsProfile profile, MainActivity activity, AlertDialog dialog, boolean disconnecting) {
        this.activity = activity;
        this.dialog = dialog;
        this.disconnecting = disconnecting;
        this.service = service;
        this.profile = profile;
    }

    @Override
    public final void onClick(View view) {
        MainActivity activity = this.activity;
        ActionToken token = activity.beginAction("delete");
        // With no token nothing is changed, so the dialog stays usable and a later press can try
        // again.
        if (token == null) {
            return;
        }
        AlertDialog dialog = this.dialog;
        Button positive = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
        positive.setEnabled(false);
        boolean disconnecting = this.disconnecting;
        positive.setText(disconnecting ? "正在断开" : "正在删除");
        // Blocking cancel and disabling both buttons before the launch keeps the dialog from being
        // dismissed or pressed a second time while the work runs.
        dialog.setCancelable(false);
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setEnabled(false);
        BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(activity), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (scope, continuation) -> new DeleteNodeContinuation(activity, this.service, this.profile, disconnecting, dialog, token, positive).run(continuation));
    }
}
