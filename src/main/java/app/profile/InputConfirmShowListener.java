/*
 * Once a text-input dialog is shown, replaces its confirm button's click handling with an
 * InputConfirmListener. Kind 0 pairs a MainActivity with an EditText. Any other kind pairs a
 * SettingsActivity with a String. owner and input are cast to match the kind, so a mismatched pair
 * fails with ClassCastException when the dialog shows.
 */
package app.profile;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import android.content.DialogInterface;
import android.widget.EditText;

import com.cartunnel.client.ui.MainActivity;
import com.cartunnel.client.ui.SettingsActivity;

public final class InputConfirmShowListener implements DialogInterface.OnShowListener {
    public final int kind;
    public final AlertDialog dialog;
    public final AppCompatActivity owner;
    public final Object input;

    public InputConfirmShowListener(AlertDialog dialog, AppCompatActivity owner, Object input, int kind) {
        this.kind = kind;
        this.dialog = dialog;
        this.owner = owner;
        this.input = input;
    }

    @Override
    public final void onShow(DialogInterface shown) {
        Object input = this.input;
        AppCompatActivity owner = this.owner;
        AlertDialog dialog = this.dialog;
        switch (this.kind) {
            case 0:
                {
                    // The two InputConfirmListener constructors take their arguments in different
                    // orders: the dialog comes last for MainActivity and second for
                    // SettingsActivity.
                    dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(new InputConfirmListener((MainActivity) owner, (EditText) input, dialog));
                    return;
                }
            default:
                {
                    dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(new InputConfirmListener((SettingsActivity) owner, dialog, (String) input));
                    return;
                }
        }
    }
}
