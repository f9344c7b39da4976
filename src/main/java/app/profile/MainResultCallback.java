package app.profile;

import android.net.Uri;
import android.widget.TextView;

import com.cartunnel.client.ui.MainActivity;

/**
 * One callback class serves several results. Kind decides how latest is cast and handled.
 */
public final class MainResultCallback implements d.b_2 {
    public final int kind;
    public final MainActivity activity;

    public MainResultCallback(MainActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void a(Object latest) {
        MainActivity activity = this.activity;
        switch (this.kind) {
            case 0:
                {
                    // Kind 0 acts only when a PendingProfile is waiting. The result and that
                    // pending entry are then handed to CheckVpnContinuation. With nothing pending
                    // the result is dropped.
                    d.a_2 result = (d.a_2) latest;
                    int marker = MainActivity.INIT_MARKER;
                    n0.g_2.e(result, "result");
                    MainActions actions = activity.actions;
                    // An unset actions field ends in a throw rather than being skipped.
                    if (actions == null) {
                        n0.g_2.g("actions");
                        throw null;
                    }
                    PendingProfile pending = actions.results.pending;
                    if (pending != null) {
                        v0.u_2.l(androidx.lifecycle.I_2.d(activity), null, null, new CheckVpnContinuation(result, activity, pending, null), 3);
                    }
                    return;
                }
            case 1:
                {
                    Uri uri = (Uri) latest;
                    int marker = MainActivity.INIT_MARKER;
                    activity.handleDocumentUri(uri);
                    return;
                }
            // Kinds 1 and 2 behave alike: the Uri goes to handleDocumentUri.
            case 2:
                {
                    Uri uri = (Uri) latest;
                    int marker = MainActivity.INIT_MARKER;
                    activity.handleDocumentUri(uri);
                    return;
                }
            default:
                {
                    d.a_2 result = (d.a_2) latest;
                    int marker = MainActivity.INIT_MARKER;
                    n0.g_2.e(result, "it");
                    activity.refreshUi();
                    // The UI is refreshed for every result. The saved message appears only when
                    // result.a is -1, the value of Activity.RESULT_OK.
                    if (result.a == -1) {
                        TextView status = activity.status;
                        if (status == null) {
                            n0.g_2.g("status");
                            throw null;
                        }
                        status.setText("节点已保存");
                    }
                    return;
                }
        }
    }
}
