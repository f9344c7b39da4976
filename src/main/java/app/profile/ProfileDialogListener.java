/*
 * Handles taps in two list dialogs. Kind 0 acts on one profile in MainActivity: index 0 opens its
 * editor, 1 and 2 export only that profile with the flag false or true, and 3 asks for
 * confirmation before deleting it. Any other kind belongs to SettingsActivity, where payload is
 * the list of license file names; the tapped file is read from the app assets and shown in a
 * scrollable dialog. The delete dialog only opens when no connect claim or connect action is open,
 * and the removal itself is left to DeleteDialogShowListener with a NodeStore wired to the
 * activity's stores.
 */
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

public final /* synthetic */ class ProfileDialogListener implements DialogInterface.OnClickListener {
    public final /* synthetic */ int kind;
    public final /* synthetic */ AppCompatActivity owner;
    public final /* synthetic */ Object data;
    public /* synthetic */ ProfileDialogListener(AppCompatActivity owner, Object payload, int kind) { this.kind = kind; this.owner = owner; this.data = payload; }
    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int index) {
        AppCompatActivity owner = this.owner;
        Object payload = this.data;
        switch (this.kind) {
            case 0:
                final MainActivity activity = (MainActivity) owner;
                final VmessWsProfile profile = (VmessWsProfile) payload;
                if (index != 0) {
                    if (index != 1) {
                        if (index != 2) {
                            if (index == 3) {
                                MainActions actions = activity.actions;
                                if (actions == null) {
                                    Intrinsics.throwUninitializedPropertyAccessException("actions");
                                    throw null;
                                }
                                // Either a pending claim in the tracker or an open connect token
                                // sends the user to the wait message below instead of the delete
                                // dialog; both are set by the connect click in MainClickListener.
                                if (!(actions.pendingTracker.pending != null)) {
                                    if (!(actions.connectToken != null)) {
                                        Object state = activity.settingsStore().tunnelState.getValue();
                                        ConnectedState connectedState = state instanceof ConnectedState ? (ConnectedState) state : null;
                                        // The profile named by a ConnectedState wins; in any other
                                        // state the saved currentProfileId is used.
                                        String activeId = connectedState != null ? connectedState.profileId : null;
                                        if (activeId == null) {
                                            activeId = activity.settingsStore().current().currentProfileId;
                                        }
                                        // Whether the profile to delete is the active one while the tunnel is not idle
                                        final boolean disconnecting;
                                        // desiredRunning counts as not idle. For example, an idle
                                        // tunnel with desiredRunning true still makes disconnecting true for
                                        // the active profile.
                                        if (Intrinsics.areEqual(activity.settingsStore().tunnelState.getValue(), Disconnected.INSTANCE) && !activity.settingsStore().current().desiredRunning
                                                || !Intrinsics.areEqual(activeId, profile.id)) {
                                            disconnecting = false;
                                        } else {
                                            disconnecting = true;
                                        }
                                        // NodeStore receives functions instead of the stores: the
                                        // profile store's load and save, a supplier of the saved
                                        // currentProfileId (ProfileSupplier kind 0), a writer for
                                        // it (ValueMapper kind 0), and ProfileHealth's snapshot,
                                        // delete and restore. Each wrapper forwards to the method
                                        // named in its arguments.
                                        NodeStore nodeStore = new NodeStore(
                                                new ZeroArgRef(0, activity.profileStore(), ProfileStore.class, "load", "load()Ljava/util/List;", 0, 0),
                                                new ProfileActionDispatcher(1, activity.profileStore(), ProfileStore.class, "save", "save(Ljava/util/List;)V", 0, 0),
                                                new ProfileSupplier(0, activity),
                                                new ValueMapper(0, activity),
                                                new ProfileActionDispatcher(1, activity.profileHealth(), ProfileHealth.class, "snapshot", "snapshot(Ljava/lang/String;)Ljava/lang/String;", 0, 1),
                                                new ProfileActionDispatcher(1, activity.profileHealth(), ProfileHealth.class, "delete", "delete(Ljava/lang/String;)V", 0, 2),
                                                new PreferenceWriter(2, activity.profileHealth(), ProfileHealth.class, "restore", "restore(Ljava/lang/String;Ljava/lang/String;)V", 0));
                                        Ref.ObjectRef nodeStoreRef = new Ref.ObjectRef();
                                        nodeStoreRef.element = nodeStore;
                                        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                                        builder.setTitle("删除节点？");
                                        builder.setMessage("只删除本机「" + profile.name + "」的配置和测试记录，不影响服务器。删除后无法恢复。");
                                        // When disconnecting is true the confirm label says disconnect and
                                        // delete. The button's listener is null here, and
                                        // DeleteDialogShowListener receives disconnecting.
                                        builder.setPositiveButton(disconnecting ? "断开并删除" : "删除", null);
                                        builder.setNegativeButton("取消", null);
                                        AlertDialog dialog = builder.create();
                                        // Attached before show(), so it fires for this showing; it
                                        // also receives the dialog itself and the activity.
                                        dialog.setOnShowListener(new DeleteDialogShowListener((NodeStore) nodeStoreRef.element, profile, activity, dialog, disconnecting));
                                        dialog.show();
                                        return;
                                    }
                                }
                                TextView status = activity.status;
                                if (status != null) {
                                    status.setText("请等待连接操作结束后删除");
                                    return;
                                } else {
                                    Intrinsics.throwUninitializedPropertyAccessException("status");
                                    throw null;
                                }
                            }
                            // Indexes above 3 do nothing.
                            return;
                        }
                        // Single-profile export wraps the profile in a one-element list, so it
                        // uses the same exportProfiles entry as the export-all menu item.
                        activity.exportProfiles(CollectionsKt.listOf(profile), true);
                        return;
                    }
                    activity.exportProfiles(CollectionsKt.listOf(profile), false);
                    return;
                }
                // Editing passes the profile's id, unlike the new-profile paths, which pass null.
                activity.openEditor(profile.id);
                return;
            default:
                SettingsActivity settingsActivity = (SettingsActivity) owner;
                // index is the tapped row, and the name at that index selects the file under the
                // LICENSES/ assets folder.
                final String name = (String) ((List) payload).get(index);
                Intrinsics.checkNotNullExpressionValue(name, "get(...)");
                Object text;
                try {
                    // Example: name "foo.txt" opens the asset "LICENSES/foo.txt"; a missing file
                    // makes open throw, and the outer catch turns that into the fallback text.
                    InputStream open = settingsActivity.getAssets().open("LICENSES/".concat(name));
                    Intrinsics.checkNotNullExpressionValue(open, "open(...)");
                    BufferedReader reader = new BufferedReader(new InputStreamReader(open, Charsets.UTF_8), 8192);
                    try {
                        StringWriter writer = new StringWriter();
                        char[] buffer = new char[8192];
                        // Copies in chunks until read returns -1; a 20000-char file arrives as
                        // 8192, 8192 and 3616 chars.
                        for (int read = reader.read(buffer); read >= 0; read = reader.read(buffer)) {
                            writer.write(buffer, 0, read);
                        }
                        text = writer.toString();
                        Intrinsics.checkNotNullExpressionValue(text, "toString(...)");
                    } catch (Throwable readError) {
                        // On a read error the reader is closed with any close error attached as
                        // suppressed, and the read error is rethrown to the outer catch.
                        CloseableKt.closeFinally(reader, readError);
                        throw readError;
                    }
                    // Closed here only on success, because the error path has already closed it.
                    reader.close();
                } catch (Throwable error) {
                    // Any failure, whether from open, read or close, becomes a failure value.
                    text = SupportUtils.failureOf(error);
                }
                // On failure the dialog shows a fixed unreadable-license message instead of the
                // text.
                String content = (String) (ResultUtils.exceptionOrNull(text) != null ? "许可证文本不可读取" : text);
                TextView licenseView = new TextView(settingsActivity);
                licenseView.setText(content);
                // getDimension already returns pixels, so the size is applied in COMPLEX_UNIT_PX
                // and not scaled again.
                licenseView.setTextSize(TypedValue.COMPLEX_UNIT_PX, licenseView.getResources().getDimension(R.dimen.license_text_size));
                int padding = licenseView.getResources().getDimensionPixelSize(R.dimen.dialog_padding);
                licenseView.setPadding(padding, padding, padding, padding);
                AlertDialog.Builder builder = new AlertDialog.Builder(settingsActivity);
                builder.setTitle(name);
                // The text view sits in a ScrollView so that long license texts can scroll inside
                // the dialog.
                ScrollView scrollView = new ScrollView(settingsActivity);
                scrollView.addView(licenseView);
                builder.setView(scrollView);
                builder.setPositiveButton("关闭", null);
                builder.show();
                return;
        }
    }
}
