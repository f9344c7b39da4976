/*
 * Dispatches the main screen's button clicks by kind: 0 starts a file import, 1 shows the
 * configuration menu handled by ConfigMenuListener kind 0, 2 opens the editor for a new profile, 3
 * opens SettingsActivity, and any other kind toggles the tunnel. Import and connect both ask
 * beginAction for a token and store it in MainActions, and a null token leaves the click without
 * effect. The connect path finds the saved profile, claims it in the pending tracker, and then
 * either connects at once with the claim's generation or waits for VPN consent; its early exits
 * call endConnect.
 */
package app.profile;

import androidx.appcompat.app.AlertDialog;
import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.Job;
import result.ResultFailure;
import result.ResultUtils;

import android.content.Intent;
import android.net.VpnService;
import android.view.View;
import android.widget.TextView;

import app.support.SupportUtils;
import app.vpn.state.TunnelState;

import app.model.VmessWsProfile;
import com.cartunnel.client.ui.MainActivity;
import com.cartunnel.client.ui.SettingsActivity;

import java.util.Iterator;


public final /* synthetic */ class MainClickListener implements View.OnClickListener {
    public final /* synthetic */ int kind;
    public final /* synthetic */ MainActivity activity;
    public /* synthetic */ MainClickListener(MainActivity activity, int kind) { this.kind = kind; this.activity = activity; }
    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.kind) {
            case 0: {
                MainActivity activity = this.activity;
                // Editing permission is checked first; when it is refused, no token is taken and
                // nothing is shown.
                if (activity.canEditProfiles()) {
                    // actions is checked before beginAction, so an unset field throws before any
                    // action is opened.
                    MainActions actions = activity.actions;
                    if (actions == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("actions");
                        throw null;
                    }
                    ActionToken token = activity.beginAction("import");
                    // A null token means beginAction did not start the import, and the click is
                    // dropped.
                    if (token != null) {
                        actions.importToken = token;
                        TextView status = activity.status;
                        if (status == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("status");
                            throw null;
                        }
                        status.setText("请选择配置文件");
                        try {
                            activity.importLauncher.launch(new String[]{"application/json", "text/plain", "text/uri-list"});
                        } catch (RuntimeException openFailed) {
                            try {
                                activity.fallbackImportLauncher.launch("*/*");
                            } catch (RuntimeException fallbackFailed) {
                                // Both pickers failed, so the import action opened above is ended
                                // before the message sends the user to paste import in the
                                // configuration menu.
                                activity.endImport();
                                TextView errorStatus = activity.status;
                                if (errorStatus != null) {
                                    errorStatus.setText("系统没有文件选择器，请使用配置菜单中的粘贴导入");
                                } else {
                                    Intrinsics.throwUninitializedPropertyAccessException("status");
                                    throw null;
                                }
                            }
                        }
                    }
                }
                return;
            }
            case 1: {
                final MainActivity activity = this.activity;
                // The item order is the contract with ConfigMenuListener: tapping the third entry,
                // export all, arrives there as which 2.
                String[] items = {"手工新增", "粘贴导入", "导出全部"};
                AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                builder.setTitle("配置");
                ConfigMenuListener configMenuListener = new ConfigMenuListener(activity, 0);
                builder.setItems(items, configMenuListener);
                builder.show();
                return;
            }
            case 2: {
                // Same as the first configuration menu item: a null id means a new profile.
                this.activity.openEditor(null);
                return;
            }
            case 3: {
                MainActivity activity = this.activity;
                activity.startActivity(new Intent(activity, SettingsActivity.class));
                return;
            }
            default: {
                final MainActivity activity = this.activity;
                ActionToken token = activity.beginAction("connect");
                if (token != null) {
                    MainActions actions = activity.actions;
                    if (actions == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("actions");
                        throw null;
                    }
                    // Stored next to the pending tracker, which ProfileDialogListener reads to
                    // refuse deletion while a connect action is open.
                    actions.connectToken = token;
                    View button = activity.button;
                    if (button == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("button");
                        throw null;
                    }
                    // The button is disabled before any check, so it takes no further taps while
                    // this attempt is decided.
                    button.setEnabled(false);
                    // Connect only when the reported tunnel state is not running and the saved
                    // settings do not want it running; otherwise the click disconnects. For
                    // example, a stopped tunnel whose settings still have desiredRunning true
                    // takes the disconnect branch.
                    if (!MainActivity.isRunning((TunnelState) activity.settingsStore().tunnelState.getValue()) && !activity.settingsStore().current().desiredRunning) {
                        Job job = activity.pingJob;
                        // A node test that is still running blocks connecting, and the connect
                        // action is ended at once.
                        if (job != null && job.isActive()) {
                            TextView status = activity.status;
                            if (status != null) {
                                status.setText("请等待节点测试完成");
                                activity.endConnect();
                                return;
                            } else {
                                Intrinsics.throwUninitializedPropertyAccessException("status");
                                throw null;
                            }
                        } else {
                            Object selected = null;
                            try {
                                // Linear search for the profile whose id equals the saved
                                // currentProfileId, which is re-read from settings on each step;
                                // the first match wins, and no match leaves selected null.
                                Iterator iterator = activity.profileStore().load().iterator();
                                while (true) {
                                    if (iterator.hasNext()) {
                                        Object candidate = iterator.next();
                                        if (Intrinsics.areEqual(((VmessWsProfile) candidate).id, activity.settingsStore().current().currentProfileId)) {
                                            selected = candidate;
                                            break;
                                        }
                                    } else {
                                        break;
                                    }
                                }
                            } catch (Throwable error) {
                                // A load failure becomes a failure value, which the next line maps
                                // to null, so an unreadable store and a missing selection give the
                                // same message.
                                selected = SupportUtils.failureOf(error);
                            }
                            VmessWsProfile profile = (VmessWsProfile) (selected instanceof ResultFailure ? null : selected);
                            if (profile == null) {
                                TextView status = activity.status;
                                if (status != null) {
                                    status.setText("请先导入或选择节点");
                                    activity.endConnect();
                                    return;
                                } else {
                                    Intrinsics.throwUninitializedPropertyAccessException("status");
                                    throw null;
                                }
                            }
                            MainActions claimActions = activity.actions;
                            if (claimActions == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("actions");
                                throw null;
                            }
                            // A null claim ends the action without any status message.
                            PendingProfile claim = claimActions.pendingTracker.claim(profile.id);
                            if (claim != null) {
                                TextView status = activity.status;
                                if (status != null) {
                                    status.setText("正在准备连接");
                                    // VpnService.prepare returns null when this app already holds
                                    // VPN permission, so connectNode runs at once with the claim's
                                    // generation; otherwise the returned intent has to be shown to
                                    // the user for consent.
                                    Intent consentIntent = VpnService.prepare(activity);
                                    if (consentIntent == null) {
                                        activity.connectNode(claim.generation);
                                        return;
                                    }
                                    Object launched;
                                    try {
                                        // On success the method returns with the claim and the
                                        // connect action still open, and the button label says it
                                        // is waiting for VPN authorization.
                                        activity.vpnPermissionLauncher.launch(consentIntent);
                                        TextView buttonLabel = activity.button;
                                        if (buttonLabel == null) {
                                            Intrinsics.throwUninitializedPropertyAccessException("button");
                                            throw null;
                                        }
                                        buttonLabel.setText("等待 VPN 授权");
                                        launched = Unit.INSTANCE;
                                    } catch (Throwable error) {
                                        launched = SupportUtils.failureOf(error);
                                    }
                                    if (ResultUtils.exceptionOrNull(launched) != null) {
                                        MainActions releaseActions = activity.actions;
                                        if (releaseActions == null) {
                                            Intrinsics.throwUninitializedPropertyAccessException("actions");
                                            throw null;
                                        }
                                        // Drop the claim only if it still belongs to this attempt
                                        PendingTracker tracker = releaseActions.pendingTracker;
                                        // The check and the clear happen under the tracker lock,
                                        // so no other claim can be set between them.
                                        synchronized (tracker) {
                                            PendingProfile pending = tracker.pending;
                                            if (pending != null && pending.generation == claim.generation) {
                                                tracker.pending = null;
                                            }
                                        }
                                        // endConnect follows the release, so the action ends
                                        // whether or not the claim still belonged to this attempt.
                                        activity.endConnect();
                                        TextView errorStatus = activity.status;
                                        if (errorStatus != null) {
                                            errorStatus.setText("系统无法打开 VPN 授权页面");
                                            return;
                                        } else {
                                            Intrinsics.throwUninitializedPropertyAccessException("status");
                                            throw null;
                                        }
                                    }
                                    return;
                                }
                                // Reached only when the status view was never set; the helper
                                // throws.
                                Intrinsics.throwUninitializedPropertyAccessException("status");
                                throw null;
                            }
                            activity.endConnect();
                            return;
                        }
                    }
                    // Disconnect branch, taken when the tunnel runs or the settings want it
                    // running.
                    TextView status = activity.status;
                    if (status == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("status");
                        throw null;
                    }
                    status.setText("正在断开");
                    // If requestDisconnect returns false the action ends at once; if it returns
                    // true the action stays open.
                    if (!activity.requestDisconnect()) {
                        activity.endConnect();
                    }
                    return;
                }
                // No connect token was granted, so the click does nothing.
                return;
            }
        }
    }
}
