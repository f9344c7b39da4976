/*
 * Routes activity results back into MainActivity by kind. Kind 0 takes an ActivityResult and, only
 * while the tracker holds a pending profile, launches a check in the activity's lifecycle scope.
 * Kinds 1 and 2 pass a document Uri to handleDocumentUri. Any other kind refreshes the UI and may
 * set a status message. The activity's actions and status fields must be initialized before a
 * matching result arrives, or the call throws.
 */
package app.profile;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.lifecycle.LifecycleOwnerKt;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

import android.app.Activity;
import android.net.Uri;
import android.widget.TextView;

import com.cartunnel.client.ui.MainActivity;

public final class MainResultCallback implements ActivityResultCallback {
    public final int kind;
    public final MainActivity activity;

    public MainResultCallback(MainActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void onActivityResult(Object latest) {
        MainActivity activity = this.activity;
        switch (this.kind) {
            case 0:
                {
                    ActivityResult result = (ActivityResult) latest;
                    Intrinsics.checkNotNullParameter(result, "result");
                    MainActions actions = activity.actions;
                    if (actions == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("actions");
                        // throw null is never reached, because the call above always throws; it
                        // only ends the branch.
                        throw null;
                    }
                    // The pending entry is only read here. With no pending request the result is
                    // dropped and nothing is launched.
                    PendingProfile pending = actions.pendingTracker.pending;
                    if (pending != null) {
                        // pending is captured in the coroutine, so the coroutine keeps the request
                        // as it was when the result arrived, even if the tracker field changes
                        // later.
                        BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(activity), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (scope, continuation) -> new CheckVpnContinuation(result, activity, pending).run(continuation));
                    }
                    return;
                }
            case 1:
                {
                    Uri uri = (Uri) latest;
                    activity.handleDocumentUri(uri);
                    return;
                }
            case 2:
                {
                    Uri uri = (Uri) latest;
                    activity.handleDocumentUri(uri);
                    return;
                }
            default:
                {
                    ActivityResult result = (ActivityResult) latest;
                    Intrinsics.checkNotNullParameter(result, "it");
                    activity.refreshUi();
                    // The UI is refreshed for every result. The saved message appears only when
                    // result.resultCode is -1, the value of Activity.RESULT_OK.
                    if (result.getResultCode() == Activity.RESULT_OK) {
                        TextView status = activity.status;
                        if (status == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("status");
                            throw null;
                        }
                        status.setText("节点已保存");
                    }
                    return;
                }
        }
    }
}
