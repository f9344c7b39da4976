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

/**
 * Dialog handler. Kind 0 handles the config menu items, kind 1 clears all profiles, and any other
 * kind finishes ProfileEditActivity.
 */
public final /* synthetic */ class ConfigMenuListener implements DialogInterface.OnClickListener {
    public final /* synthetic */ int kind;
    public final /* synthetic */ AppCompatActivity owner;
    public /* synthetic */ ConfigMenuListener(AppCompatActivity dialogOwner, int i) { this.kind = i; this.owner = dialogOwner; }
    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int i) {
        switch (this.kind) {
            case 0:
                final MainActivity mainActivity = (MainActivity) this.owner;
                // Indexes follow the item array built in MainClickListener. Any index other than
                // 0, 1 or 2 does nothing.
                if (i == 0) {
                    mainActivity.openEditor(null);
                    return;
                }
                if (i != 1) {
                    if (i == 2) {
                        Object loaded;
                        try {
                            loaded = mainActivity.profileStore().load();
                        } catch (Throwable th) {
                            loaded = SupportUtils.failureOf(th);
                        }
                        // A null result means the load succeeded. An empty list shows a message
                        // instead of starting an export.
                        if (ResultUtils.exceptionOrNull(loaded) == null) {
                            List list = (List) loaded;
                            if (list.isEmpty()) {
                                TextView textView = mainActivity.status;
                                if (textView != null) {
                                    textView.setText("暂无节点可导出");
                                    return;
                                } else {
                                    Intrinsics.throwUninitializedPropertyAccessException("status");
                                    throw null;
                                }
                            }
                            mainActivity.exportProfiles(list, false);
                            return;
                        }
                        TextView textView2 = mainActivity.status;
                        if (textView2 != null) {
                            textView2.setText("节点无法读取");
                            return;
                        } else {
                            Intrinsics.throwUninitializedPropertyAccessException("status");
                            throw null;
                        }
                    }
                    return;
                } else if (!mainActivity.canEditProfiles()) {
                    return;
                } else {
                    EditText editText = new EditText(mainActivity);
                    editText.setHint("粘贴 JSON 或 vmess:// 配置");
                    editText.setMinLines(4);
                    editText.setMaxLines(8);
                    AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(mainActivity);
                    alertDialogBuilder.setTitle("粘贴导入");
                    alertDialogBuilder.setView(editText);
                    // The import button gets no listener here. InputConfirmShowListener is attached
                    // before show() and receives the dialog and the EditText.
                    alertDialogBuilder.setPositiveButton("导入", null);
                    alertDialogBuilder.setNegativeButton("取消", null);
                    AlertDialog create = alertDialogBuilder.create();
                    create.setOnShowListener(new InputConfirmShowListener(create, mainActivity, editText, 0));
                    create.show();
                    return;
                }
            case 1:
                final MainActivity mainActivity2 = (MainActivity) this.owner;
                if (!mainActivity2.canEditProfiles()) {
                    return;
                }
                Object obj;
                try {
                    // Profiles are cleared first. The settings read-copy-update then runs under
                    // the store lock, so no other writer can interleave.
                    mainActivity2.profileStore().clear();
                    SettingsStore v = mainActivity2.settingsStore();
                    synchronized (v) {
                        TunnelSettings current = v.current();
                        // Mask 126 (binary 1111110) keeps fields 2 to 7 from current, so only the
                        // first field changes, here to null.
                        v.save(TunnelSettings.copy(current, null, false, false, false, false, false, false, 126));
                    }
                    mainActivity2.refreshProfiles();
                    obj = Unit.INSTANCE;
                } catch (Throwable th2) {
                    obj = SupportUtils.failureOf(th2);
                }
                // A failure in any of the three steps shows the same retry message.
                if (ResultUtils.exceptionOrNull(obj) != null) {
                    TextView textView3 = mainActivity2.status;
                    if (textView3 != null) {
                        textView3.setText("清空失败，请重试");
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
