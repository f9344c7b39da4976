package app.profile;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import kotlin.collections.CollectionsKt;
import kotlin.io.CloseableKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;
import kotlin.text.Charsets;
import result.ResultUtils;

import android.content.DialogInterface;
import android.util.TypedValue;
import android.widget.ScrollView;
import android.widget.TextView;

import app.support.SupportUtils;
import app.vpn.state.ConnectedState;
import com.cartunnel.client.R;
import app.vpn.state.Disconnected;

import node.NodeStore;
import app.model.ProfileHealth;
import model.ProfileStore;
import app.model.VmessWsProfile;
import com.cartunnel.client.ui.MainActivity;
import com.cartunnel.client.ui.SettingsActivity;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.StringWriter;
import java.util.List;

/**
 * Kind 0 handles the per-profile action menu, with the profile in data. Any other kind shows the
 * license text for the tapped name in the list in data.
 */
public final /* synthetic */ class ProfileDialogListener implements DialogInterface.OnClickListener {
    public final /* synthetic */ int kind;
    public final /* synthetic */ AppCompatActivity owner;
    public final /* synthetic */ Object data;
    public /* synthetic */ ProfileDialogListener(AppCompatActivity dialogOwner, Object obj, int i) { this.kind = i; this.owner = dialogOwner; this.data = obj; }
    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int i) {
        AppCompatActivity dialogOwner = this.owner;
        Object obj = this.data;
        switch (this.kind) {
            case 0:
                final MainActivity mainActivity = (MainActivity) dialogOwner;
                final VmessWsProfile vmessWsProfile = (VmessWsProfile) obj;
                // Index 0 edits the profile. 1 and 2 export only this profile, with the flag false
                // and true. 3 asks to delete it. Other indexes do nothing.
                if (i != 0) {
                    if (i != 1) {
                        if (i != 2) {
                            if (i == 3) {
                                MainActions probeViewModel = mainActivity.actions;
                                if (probeViewModel == null) {
                                    Intrinsics.throwUninitializedPropertyAccessException("actions");
                                    throw null;
                                }
                                // Deleting is refused while a connect claim is pending or an
                                // action token is set.
                                if (!(probeViewModel.pendingTracker.pending != null)) {
                                    if (!(probeViewModel.connectToken != null)) {
                                        // The active profile is the connected one when the state
                                        // is ConnectedState. Otherwise it is the saved
                                        // currentProfileId.
                                        Object b = mainActivity.settingsStore().tunnelState.getValue();
                                        ConnectedState connectedState = b instanceof ConnectedState ? (ConnectedState) b : null;
                                        String str = connectedState != null ? connectedState.profileId : null;
                                        if (str == null) {
                                            str = mainActivity.settingsStore().current().currentProfileId;
                                        }
                                        // Whether the profile to delete is the active one while the tunnel is not idle
                                        final boolean z;
                                        // desiredRunning counts as not idle. For example, an idle
                                        // tunnel with desiredRunning true still makes z true for
                                        // the active profile.
                                        if (Intrinsics.areEqual(mainActivity.settingsStore().tunnelState.getValue(), Disconnected.INSTANCE) && !mainActivity.settingsStore().current().desiredRunning
                                                || !Intrinsics.areEqual(str, vmessWsProfile.id)) {
                                            z = false;
                                        } else {
                                            z = true;
                                        }
                                        // This bundles profile load and save, the current-id
                                        // reader and writer (ProfileSupplier and ValueMapper kind
                                        // 0), and the health snapshot, delete and restore calls
                                        // for the delete flow.
                                        NodeStore deleteCallbacks = new NodeStore(
                                                new ZeroArgRef(0, mainActivity.profileStore(), ProfileStore.class, "load", "load()Ljava/util/List;", 0, 0),
                                                new ProfileActionDispatcher(1, mainActivity.profileStore(), ProfileStore.class, "save", "save(Ljava/util/List;)V", 0, 0),
                                                new ProfileSupplier(0, mainActivity),
                                                new ValueMapper(0, mainActivity),
                                                new ProfileActionDispatcher(1, mainActivity.profileHealth(), ProfileHealth.class, "snapshot", "snapshot(Ljava/lang/String;)Ljava/lang/String;", 0, 1),
                                                new ProfileActionDispatcher(1, mainActivity.profileHealth(), ProfileHealth.class, "delete", "delete(Ljava/lang/String;)V", 0, 2),
                                                new PreferenceWriter(2, mainActivity.profileHealth(), ProfileHealth.class, "restore", "restore(Ljava/lang/String;Ljava/lang/String;)V", 0));
                                        Ref.ObjectRef callbacksRef = new Ref.ObjectRef();
                                        callbacksRef.element = deleteCallbacks;
                                        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(mainActivity);
                                        alertDialogBuilder.setTitle("删除节点？");
                                        alertDialogBuilder.setMessage("只删除本机「" + vmessWsProfile.name + "」的配置和测试记录，不影响服务器。删除后无法恢复。");
                                        // When z is true the confirm label says disconnect and
                                        // delete. The button's listener is null here, and
                                        // DeleteDialogShowListener receives z.
                                        alertDialogBuilder.setPositiveButton(z ? "断开并删除" : "删除", null);
                                        alertDialogBuilder.setNegativeButton("取消", null);
                                        AlertDialog create = alertDialogBuilder.create();
                                        create.setOnShowListener(new DeleteDialogShowListener((NodeStore) callbacksRef.element, vmessWsProfile, mainActivity, create, z));
                                        create.show();
                                        return;
                                    }
                                }
                                TextView textView = mainActivity.status;
                                if (textView != null) {
                                    textView.setText("请等待连接操作结束后删除");
                                    return;
                                } else {
                                    Intrinsics.throwUninitializedPropertyAccessException("status");
                                    throw null;
                                }
                            }
                            return;
                        }
                        mainActivity.exportProfiles(CollectionsKt.listOf(vmessWsProfile), true);
                        return;
                    }
                    mainActivity.exportProfiles(CollectionsKt.listOf(vmessWsProfile), false);
                    return;
                }
                mainActivity.openEditor(vmessWsProfile.id);
                return;
            default:
                SettingsActivity settingsActivity = (SettingsActivity) dialogOwner;
                // i is the tapped row, and the name at that index selects the file under the
                // LICENSES/ assets folder.
                final String str2 = (String) ((List) obj).get(i);
                Intrinsics.checkNotNullExpressionValue(str2, "get(...)");
                Object obj2;
                try {
                    InputStream open = settingsActivity.getAssets().open("LICENSES/".concat(str2));
                    Intrinsics.checkNotNullExpressionValue(open, "open(...)");
                    BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(open, Charsets.UTF_8), 8192);
                    try {
                        StringWriter stringWriter = new StringWriter();
                        char[] cArr = new char[8192];
                        // The loop copies the file in 8192-char chunks. read returns -1 at the end
                        // of the stream, which stops it.
                        for (int read = bufferedReader.read(cArr); read >= 0; read = bufferedReader.read(cArr)) {
                            stringWriter.write(cArr, 0, read);
                        }
                        obj2 = stringWriter.toString();
                        Intrinsics.checkNotNullExpressionValue(obj2, "toString(...)");
                    } catch (Throwable th) {
                        // On a read failure the reader is closed along with the original
                        // throwable, which is then rethrown to the outer catch.
                        CloseableKt.closeFinally(bufferedReader, th);
                        throw th;
                    }
                    bufferedReader.close();
                } catch (Throwable th2) {
                    obj2 = SupportUtils.failureOf(th2);
                }
                // Any failure while opening, reading or closing shows a fixed message instead of
                // the text. That includes a close failure after a full read.
                String str3 = (String) (ResultUtils.exceptionOrNull(obj2) != null ? "许可证文本不可读取" : obj2);
                TextView textView2 = new TextView(settingsActivity);
                textView2.setText(str3);
                // Unit 0 is the pixel unit, which matches getDimension returning pixels.
                textView2.setTextSize(TypedValue.COMPLEX_UNIT_PX, textView2.getResources().getDimension(R.dimen.license_text_size));
                int dimensionPixelSize = textView2.getResources().getDimensionPixelSize(R.dimen.dialog_padding);
                textView2.setPadding(dimensionPixelSize, dimensionPixelSize, dimensionPixelSize, dimensionPixelSize);
                AlertDialog.Builder alertDialogBuilder2 = new AlertDialog.Builder(settingsActivity);
                alertDialogBuilder2.setTitle(str2);
                // The text sits in a ScrollView so a long license can scroll inside the dialog.
                ScrollView scrollView = new ScrollView(settingsActivity);
                scrollView.addView(textView2);
                alertDialogBuilder2.setView(scrollView);
                alertDialogBuilder2.setPositiveButton("关闭", null);
                alertDialogBuilder2.show();
                return;
        }
    }
}
