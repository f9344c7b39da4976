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


/**
 * One click handler shared by several main-screen views. Kind 0 starts a file import, 1 opens the
 * config menu, 2 opens the editor for a new profile, 3 opens settings, and any other value
 * connects or disconnects.
 */
public final /* synthetic */ class MainClickListener implements View.OnClickListener {
    public final /* synthetic */ int kind;
    public final /* synthetic */ MainActivity activity;
    public /* synthetic */ MainClickListener(MainActivity mainActivity, int i) { this.kind = i; this.activity = mainActivity; }
    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.kind) {
            case 0: {
                MainActivity mainActivity = this.activity;
                // Import only starts when canEditProfiles() allows it. Otherwise the click does
                // nothing and the status text is left alone.
                if (mainActivity.canEditProfiles()) {
                    MainActions probeViewModel = mainActivity.actions;
                    if (probeViewModel == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("actions");
                        throw null;
                    }
                    // A null token means the import action was not begun, so nothing else happens.
                    ActionToken token = mainActivity.beginAction("import");
                    if (token != null) {
                        // The token is stored before any launch is tried, so it is already in
                        // place if both launches below fail and endImport runs.
                        probeViewModel.importToken = token;
                        TextView textView = mainActivity.status;
                        if (textView == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("status");
                            throw null;
                        }
                        textView.setText("请选择配置文件");
                        try {
                            mainActivity.importLauncher.launch(new String[]{"application/json", "text/plain", "text/uri-list"});
                        } catch (RuntimeException unused) {
                            try {
                                mainActivity.fallbackImportLauncher.launch("*/*");
                            } catch (RuntimeException unused2) {
                                // Both launches failed. endImport closes the action begun above,
                                // and the user is pointed to paste import instead.
                                mainActivity.endImport();
                                TextView textView2 = mainActivity.status;
                                if (textView2 != null) {
                                    textView2.setText("系统没有文件选择器，请使用配置菜单中的粘贴导入");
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
                final MainActivity mainActivity2 = this.activity;
                // The item order is relied on by ConfigMenuListener kind 0, where index 0 is
                // manual add, 1 is paste import and 2 is export all.
                String[] strArr = {"手工新增", "粘贴导入", "导出全部"};
                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(mainActivity2);
                alertDialogBuilder.setTitle("配置");
                ConfigMenuListener configMenuListener = new ConfigMenuListener(mainActivity2, 0);
                alertDialogBuilder.setItems(strArr, configMenuListener);
                alertDialogBuilder.show();
                return;
            }
            case 2: {
                // A null id is the same call the config menu uses for manual add.
                this.activity.openEditor(null);
                return;
            }
            case 3: {
                MainActivity mainActivity3 = this.activity;
                mainActivity3.startActivity(new Intent(mainActivity3, SettingsActivity.class));
                return;
            }
            default: {
                final MainActivity mainActivity4 = this.activity;
                // Connect and disconnect both start from the same "connect" action. With a null
                // token the click is ignored and the button is not touched.
                ActionToken token = mainActivity4.beginAction("connect");
                if (token != null) {
                    MainActions probeViewModel2 = mainActivity4.actions;
                    if (probeViewModel2 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("actions");
                        throw null;
                    }
                    probeViewModel2.connectToken = token;
                    View view2 = mainActivity4.button;
                    if (view2 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("button");
                        throw null;
                    }
                    // The button is disabled before any check, so repeated taps cannot start
                    // overlapping attempts.
                    view2.setEnabled(false);
                    // The connect path runs only when the tunnel is neither running nor wanted
                    // running. Otherwise control skips to the disconnect steps below.
                    if (!MainActivity.isRunning((TunnelState) mainActivity4.settingsStore().tunnelState.getValue()) && !mainActivity4.settingsStore().current().desiredRunning) {
                        Job job = mainActivity4.pingJob;
                        // A probe job that is still active blocks connecting. The action is closed
                        // at once.
                        if (job != null && job.isActive()) {
                            TextView textView3 = mainActivity4.status;
                            if (textView3 != null) {
                                textView3.setText("请等待节点测试完成");
                                mainActivity4.endConnect();
                                return;
                            } else {
                                Intrinsics.throwUninitializedPropertyAccessException("status");
                                throw null;
                            }
                        } else {
                            Object obj = null;
                            try {
                                // This finds the profile whose id equals currentProfileId. A load
                                // failure is caught and, like a missing match, becomes null below.
                                Iterator it = mainActivity4.profileStore().load().iterator();
                                while (true) {
                                    if (it.hasNext()) {
                                        Object next = it.next();
                                        if (Intrinsics.areEqual(((VmessWsProfile) next).id, mainActivity4.settingsStore().current().currentProfileId)) {
                                            obj = next;
                                            break;
                                        }
                                    } else {
                                        break;
                                    }
                                }
                                obj = (VmessWsProfile) obj;
                            } catch (Throwable th) {
                                obj = SupportUtils.failureOf(th);
                            }
                            VmessWsProfile vmessWsProfile = (VmessWsProfile) (obj instanceof ResultFailure ? null : obj);
                            if (vmessWsProfile == null) {
                                TextView textView4 = mainActivity4.status;
                                if (textView4 != null) {
                                    textView4.setText("请先导入或选择节点");
                                    mainActivity4.endConnect();
                                    return;
                                } else {
                                    Intrinsics.throwUninitializedPropertyAccessException("status");
                                    throw null;
                                }
                            }
                            MainActions probeViewModel3 = mainActivity4.actions;
                            if (probeViewModel3 == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("actions");
                                throw null;
                            }
                            // Only a non-null claim goes on. Its generation ties the later connect
                            // or cleanup to this attempt.
                            PendingProfile claim = probeViewModel3.pendingTracker.claim(vmessWsProfile.id);
                            if (claim != null) {
                                PendingProfile pendingProfile = claim;
                                TextView textView5 = mainActivity4.status;
                                if (textView5 != null) {
                                    textView5.setText("正在准备连接");
                                    // VpnService.prepare returns null when permission is already
                                    // held, so the tunnel connects straight away. Otherwise the
                                    // returned intent has to be shown to the user.
                                    Intent prepare = VpnService.prepare(mainActivity4);
                                    if (prepare == null) {
                                        mainActivity4.connectNode(pendingProfile.generation);
                                        return;
                                    }
                                    Object obj2;
                                    try {
                                        mainActivity4.vpnPermissionLauncher.launch(prepare);
                                        TextView view3 = mainActivity4.button;
                                        if (view3 == null) {
                                            Intrinsics.throwUninitializedPropertyAccessException("button");
                                            throw null;
                                        }
                                        view3.setText("等待 VPN 授权");
                                        obj2 = Unit.INSTANCE;
                                    } catch (Throwable th2) {
                                        obj2 = SupportUtils.failureOf(th2);
                                    }
                                    // A non-null value here means launching the VPN consent intent
                                    // threw.
                                    if (ResultUtils.exceptionOrNull(obj2) != null) {
                                        MainActions probeViewModel4 = mainActivity4.actions;
                                        if (probeViewModel4 == null) {
                                            Intrinsics.throwUninitializedPropertyAccessException("actions");
                                            throw null;
                                        }
                                        // Drop the claim only if it still belongs to this attempt
                                        PendingTracker results = probeViewModel4.pendingTracker;
                                        // The check and the clear happen under the results lock,
                                        // so no other claim can be set between them.
                                        synchronized (results) {
                                            PendingProfile pending = results.pending;
                                            if (pending != null && pending.generation == pendingProfile.generation) {
                                                results.pending = null;
                                            }
                                        }
                                        mainActivity4.endConnect();
                                        TextView textView6 = mainActivity4.status;
                                        if (textView6 != null) {
                                            textView6.setText("系统无法打开 VPN 授权页面");
                                            return;
                                        } else {
                                            Intrinsics.throwUninitializedPropertyAccessException("status");
                                            throw null;
                                        }
                                    }
                                    return;
                                }
                                Intrinsics.throwUninitializedPropertyAccessException("status");
                                throw null;
                            }
                            mainActivity4.endConnect();
                            return;
                        }
                    }
                    TextView textView7 = mainActivity4.status;
                    if (textView7 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("status");
                        throw null;
                    }
                    textView7.setText("正在断开");
                    // Only a false result closes the action here.
                    if (!mainActivity4.requestDisconnect()) {
                        mainActivity4.endConnect();
                    }
                    return;
                }
                return;
            }
        }
    }
}
