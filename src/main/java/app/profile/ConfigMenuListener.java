/*
 * Handles taps in dialogs shown by two activities, with kind choosing the behaviour. Kind 0 serves
 * MainActivity's three-item configuration menu: item 0 opens an empty editor, item 1 opens a
 * paste-import dialog, and item 2 exports every stored profile. Kind 1 deletes all profiles and
 * resets the selected profile field, and any other kind closes a ProfileEditActivity. Failures
 * while loading or clearing are caught and shown on the activity's status line instead of
 * propagating.
 */
package app.profile;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;
import result.ResultUtils;

import app.settings.SettingsStore;
import app.vpn.state.TunnelSettings;

import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.TextView;

import app.support.SupportUtils;

import com.cartunnel.client.ui.MainActivity;
import com.cartunnel.client.ui.ProfileEditActivity;

import java.util.List;

public final /* synthetic */ class ConfigMenuListener implements DialogInterface.OnClickListener {
    public final /* synthetic */ int kind;
    public final /* synthetic */ AppCompatActivity owner;
    public /* synthetic */ ConfigMenuListener(AppCompatActivity owner, int kind) { this.kind = kind; this.owner = owner; }
    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialog, int which) {
        switch (this.kind) {
            case 0:
                final MainActivity activity = (MainActivity) this.owner;
                if (which == 0) {
                    // A null id opens the editor for a new profile rather than an existing one.
                    activity.openEditor(null);
                    return;
                }
                // Item indexes follow the order of the menu array built in MainClickListener; any
                // index other than 0, 1 or 2 falls through to the bare return.
                if (which != 1) {
                    if (which == 2) {
                        Object loaded;
                        try {
                            // Any Throwable from load becomes a failure value, so the check below
                            // sees either a profile list or an error.
                            loaded = activity.profileStore().load();
                        } catch (Throwable error) {
                            loaded = SupportUtils.failureOf(error);
                        }
                        if (ResultUtils.exceptionOrNull(loaded) == null) {
                            List profiles = (List) loaded;
                            // An empty list never reaches exportProfiles; the user only sees a
                            // message that there is nothing to export.
                            if (profiles.isEmpty()) {
                                TextView status = activity.status;
                                if (status != null) {
                                    status.setText("暂无节点可导出");
                                    return;
                                } else {
                                    // Reached only when the status view was never assigned; the
                                    // helper throws, so the throw null after it does not run.
                                    Intrinsics.throwUninitializedPropertyAccessException("status");
                                    throw null;
                                }
                            }
                            activity.exportProfiles(profiles, false);
                            return;
                        }
                        TextView status = activity.status;
                        if (status != null) {
                            status.setText("节点无法读取");
                            return;
                        } else {
                            Intrinsics.throwUninitializedPropertyAccessException("status");
                            throw null;
                        }
                    }
                    return;
                } else if (!activity.canEditProfiles()) {
                    return;
                } else {
                    EditText input = new EditText(activity);
                    input.setHint("粘贴 JSON 或 vmess:// 配置");
                    input.setMinLines(4);
                    input.setMaxLines(8);
                    AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                    builder.setTitle("粘贴导入");
                    builder.setView(input);
                    // The import button gets no listener here. InputConfirmShowListener is attached
                    // before show() and receives the dialog and the EditText.
                    builder.setPositiveButton("导入", null);
                    builder.setNegativeButton("取消", null);
                    AlertDialog pasteDialog = builder.create();
                    pasteDialog.setOnShowListener(new InputConfirmShowListener(pasteDialog, activity, input, 0));
                    pasteDialog.show();
                    return;
                }
            case 1:
                final MainActivity mainActivity = (MainActivity) this.owner;
                if (!mainActivity.canEditProfiles()) {
                    return;
                }
                Object result;
                try {
                    mainActivity.profileStore().clear();
                    SettingsStore store = mainActivity.settingsStore();
                    // Reading current and saving the copy under the store's monitor stops another
                    // writer that locks the same store, such as ValueMapper kind 0, from saving in
                    // between and being overwritten.
                    synchronized (store) {
                        TunnelSettings current = store.current();
                        // The first field is set to null and mask 126 keeps the other six from
                        // current, so only that field is reset.
                        store.save(TunnelSettings.copy(current, null, false, false, false, false, false, false, 126));
                    }
                    // The refresh runs only after both stores are updated, so the list redraws
                    // from the cleared state.
                    mainActivity.refreshProfiles();
                    result = Unit.INSTANCE;
                } catch (Throwable error) {
                    result = SupportUtils.failureOf(error);
                }
                // A failure in any of the three steps shows a retry message; steps that finished
                // before the failure are not undone, so the profiles may already be gone.
                if (ResultUtils.exceptionOrNull(result) != null) {
                    TextView status = mainActivity.status;
                    if (status != null) {
                        status.setText("清空失败，请重试");
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("status");
                        throw null;
                    }
                }
                return;
            default:
                ((ProfileEditActivity) this.owner).finish();
                return;
        }
    }
}
