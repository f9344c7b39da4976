/*
 * Click handler for one profile row. It passes the row's profile to one of the three dispatchers
 * held by the ThemeColors holder, chosen by the action code given at construction.
 */
package app.profile;

import android.view.View;

import app.model.VmessWsProfile;

public final class ProfileActionClickListener implements View.OnClickListener {
    public final int action;
    public final ThemeColors holder;
    public final VmessWsProfile profile;

    public ProfileActionClickListener(ThemeColors themeColors, VmessWsProfile vmessWsProfile, int i) {
        this.action = i;
        this.holder = themeColors;
        this.profile = vmessWsProfile;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        // Codes 0 and 1 select firstAction and secondAction; any other value goes to
        // primaryAction. The casts hold only when the holder was built with the dispatcher
        // constructor.
        switch (this.action) {
            case 0:
                ((ProfileActionDispatcher) this.holder.firstAction).dispatch(this.profile);
                break;
            case 1:
                ((ProfileActionDispatcher) this.holder.secondAction).dispatch(this.profile);
                break;
            default:
                ((ProfileActionDispatcher) this.holder.primaryAction).dispatch(this.profile);
                break;
        }
    }
}
