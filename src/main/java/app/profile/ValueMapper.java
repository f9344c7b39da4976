/*
 * Single-argument callback whose behaviour is chosen by kind and whose target object differs per
 * kind. Kind 0 saves a profile id as the selected one in MainActivity's settings store. Kind 1
 * builds a string key for a profile in ProfileListAdapter, and kind 2 turns settings into a copy
 * carrying SettingsActivity's switch values. Kind 3 forwards a network id to CarTunnelService's
 * session manager, and any other kind formats an element of a collection. Each branch casts target
 * unchecked, so the caller must pair each kind with the matching target type.
 */
package app.profile;

import kotlin.collections.AbstractCollection;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

import app.model.VmessWsProfile;
import app.settings.SettingsStore;
import app.support.SupportUtils;
import app.vpn.state.NetworkChanged;
import app.vpn.state.TunnelSettings;
import app.vpn.state.VpnSessionManager;

import android.widget.CompoundButton;

import com.cartunnel.client.ui.MainActivity;
import com.cartunnel.client.ui.SettingsActivity;
import com.cartunnel.client.vpn.CarTunnelService;

public final class ValueMapper implements Function1 {

    public final /* synthetic */ int kind;
    public final /* synthetic */ Object target;

    public ValueMapper(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override // Function1.invoke
    public final Object invoke(Object arg) {
        switch (this.kind) {
            case 0:
                String profileId = (String) arg;
                MainActivity activity = (MainActivity) this.target;
                SettingsStore store = activity.settingsStore();
                // This is the same lock the clear action in ConfigMenuListener takes, so the read,
                // copy and save here cannot interleave with it.
                synchronized (store) {
                    TunnelSettings current = store.current();
                    // Mask 126 (binary 1111110) keeps fields 2 to 7 from current. Only the first
                    // field takes profileId.
                    store.save(TunnelSettings.copy(current, profileId, false, false, false, false, false, false, 126));
                }
                return Unit.INSTANCE;
            case 1:
                VmessWsProfile profile = (VmessWsProfile) arg;
                Intrinsics.checkNotNullParameter(profile, "it");
                // Fields are joined with colons: id "a", fingerprint "f" and health record "r"
                // give "a:f:r", so the key changes when any of the three changes.
                return profile.id + ":" + SupportUtils.profileFingerprint(profile) + ":" + ((ProfileListAdapter) this.target).health.recordFor(profile);
            case 2:
                TunnelSettings settings = (TunnelSettings) arg;
                Intrinsics.checkNotNullParameter(settings, "it");
                SettingsActivity settingsActivity = (SettingsActivity) this.target;
                CompoundButton autoConnect = settingsActivity.autoConnect;
                if (autoConnect == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("autoConnect");
                    throw null;
                }
                boolean autoConnectOn = autoConnect.isChecked();
                CompoundButton autoReconnect = settingsActivity.autoReconnect;
                if (autoReconnect == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("autoReconnect");
                    throw null;
                }
                boolean autoReconnectOn = autoReconnect.isChecked();
                CompoundButton networkReconnect = settingsActivity.networkReconnect;
                if (networkReconnect == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("networkReconnect");
                    throw null;
                }
                boolean networkReconnectOn = networkReconnect.isChecked();
                CompoundButton wakeReconnect = settingsActivity.wakeReconnect;
                if (wakeReconnect == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("wakeReconnect");
                    throw null;
                }
                boolean wakeReconnectOn = wakeReconnect.isChecked();
                // While the tunnel is wanted running, bypassLan keeps its stored value and the
                // switch is ignored; otherwise the switch is read.
                boolean running = settings.desiredRunning;
                if (running) {
                    // Mask 3 (binary 0000011) keeps fields 1 and 2 from settings; fields 3 to 7
                    // take the four reconnect switches and the bypass value.
                    return TunnelSettings.copy(settings, null, false, autoConnectOn, autoReconnectOn, networkReconnectOn, wakeReconnectOn, settings.bypassLan, 3);
                }
                CompoundButton bypassLan = settingsActivity.bypassLan;
                if (bypassLan != null) {
                    return TunnelSettings.copy(settings, null, false, autoConnectOn, autoReconnectOn, networkReconnectOn, wakeReconnectOn, bypassLan.isChecked(), 3);
                }
                Intrinsics.throwUninitializedPropertyAccessException("bypassLan");
                throw null;
            case 3:
                String networkId = (String) arg;
                VpnSessionManager coordinator = ((CarTunnelService) this.target).coordinator;
                if (coordinator != null) {
                    // The network id is queued as a NetworkChanged command and is not handled
                    // here.
                    coordinator.enqueueCommand(new NetworkChanged(networkId));
                    return Unit.INSTANCE;
                }
                Intrinsics.throwUninitializedPropertyAccessException("coordinator");
                throw null;
            default:
                // The comparison is by identity, so a collection that contains itself prints a
                // marker instead of recursing; null prints as "null".
                return arg == ((AbstractCollection) this.target) ? "(this Collection)" : String.valueOf(arg);
        }
    }
}
