package app.profile;

import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import app.model.ParseResult;
import app.model.ProfileException;

import com.cartunnel.client.ui.MainActivity;
import com.cartunnel.client.ui.SettingsActivity;

import kotlin.text.StringsKt;

/**
 * The positive button of a dialog that stays open until its input is accepted. The MainActivity
 * form imports the pasted text; the SettingsActivity form turns on the switch named by key once
 * the user has confirmed it.
 */
public final class InputConfirmListener implements View.OnClickListener {
    public final MainActivity mainActivity;
    public final EditText input;
    public final SettingsActivity settingsActivity;
    public final String key;
    public final AlertDialog dialog;

    public InputConfirmListener(MainActivity mainActivity, EditText input, AlertDialog dialog) {
        this.mainActivity = mainActivity;
        this.input = input;
        this.settingsActivity = null;
        this.key = null;
        this.dialog = dialog;
    }

    public InputConfirmListener(SettingsActivity settingsActivity, AlertDialog dialog, String key) {
        this.mainActivity = null;
        this.input = null;
        this.settingsActivity = settingsActivity;
        this.key = key;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        if (this.settingsActivity != null) {
            this.settingsActivity.confirmSwitch(this.key);
            this.dialog.dismiss();
            return;
        }
        String text = this.input.getText().toString();
        if (StringsKt.isBlank(text)) {
            this.input.setError("请先粘贴配置");
            return;
        }
        ParseResult result;
        try {
            // JSON must be valid as a whole; vmess:// lines that fail are dropped and counted.
            result = this.mainActivity.parseImport(text, true);
        } catch (Exception e) {
            this.input.setError(e instanceof ProfileException ? "配置无效：" + e.getMessage() : "配置无效，请粘贴 JSON 或 vmess:// 配置");
            return;
        }
        if (result.profiles.isEmpty()) {
            this.input.setError("没有可导入的节点");
            return;
        }
        if (this.mainActivity.storeImport(result)) {
            this.dialog.dismiss();
        }
    }
}
