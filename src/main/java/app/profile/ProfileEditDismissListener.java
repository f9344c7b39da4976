/*
 * Clears the activity's dialogShowing flag whenever the dialog this listener is attached to is
 * dismissed, however the dismissal happens.
 */
package app.profile;

import android.content.DialogInterface;

import com.cartunnel.client.ui.ProfileEditActivity;

public final class ProfileEditDismissListener implements DialogInterface.OnDismissListener {
    public final ProfileEditActivity activity;

    public ProfileEditDismissListener(ProfileEditActivity activity) {
        this.activity = activity;
    }

    @Override // android.content.DialogInterface.OnDismissListener
    public final void onDismiss(DialogInterface dialog) {
        this.activity.dialogShowing = false;
    }
}
