package app.profile;

import kotlin.collections.AbstractCollection;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

import app.model.ProfileHealth;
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

/**
 * The kind chooses the mapping: 0 stores the current id, 1 builds a list-item key, 2 merges the
 * settings switches, 3 queues a network change, and any other kind renders a collection element.
 */
public final class ValueMapper implements Function1 {

    public final /* synthetic */ int kind;
    public final /* synthetic */ Object target;

    public ValueMapper(int i, Object obj) {
        this.kind = i;
        this.target = obj;
    }

    @Override // Function1.invoke
    public final Object invoke(Object obj) {
        switch (this.kind) {
            case 0:
                String str = (String) obj;
                MainActivity mainActivity = (MainActivity) this.target;
                SettingsStore v = mainActivity.settingsStore();
                // The read of current and the update happen under the store lock, so no concurrent
                // update is lost.
                synchronized (v) {
                    TunnelSettings current = v.current();
                    // Mask 126 (binary 1111110) keeps fields 2 to 7 from current. Only the first
                    // field takes str.
                    v.save(TunnelSettings.copy(current, str, false, false, false, false, false, false, 126));
                }
                return Unit.INSTANCE;
            case 1:
                VmessWsProfile vmessWsProfile = (VmessWsProfile) obj;
                Intrinsics.checkNotNullParameter(vmessWsProfile, "it");
                // Equal keys mean the same id, the same computed profile hash and the same health
                // record. A change in any of them changes the key.
                return vmessWsProfile.id + ":" + SupportUtils.profileFingerprint(vmessWsProfile) + ":" + ((ProfileHealth) ((ProfileListAdapter) this.target).health).recordFor(vmessWsProfile);
            case 2:
                TunnelSettings tunnelSettings = (TunnelSettings) obj;
                Intrinsics.checkNotNullParameter(tunnelSettings, "it");
                SettingsActivity settingsActivity = (SettingsActivity) this.target;
                CompoundButton compoundButton = settingsActivity.autoConnect;
                if (compoundButton == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("autoConnect");
                    throw null;
                }
                boolean isChecked = compoundButton.isChecked();
                CompoundButton compoundButton2 = settingsActivity.autoReconnect;
                if (compoundButton2 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("autoReconnect");
                    throw null;
                }
                boolean isChecked2 = compoundButton2.isChecked();
                CompoundButton compoundButton3 = settingsActivity.networkReconnect;
                if (compoundButton3 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("networkReconnect");
                    throw null;
                }
                boolean isChecked3 = compoundButton3.isChecked();
                CompoundButton compoundButton4 = settingsActivity.wakeReconnect;
                if (compoundButton4 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("wakeReconnect");
                    throw null;
                }
                boolean isChecked4 = compoundButton4.isChecked();
                boolean z = tunnelSettings.desiredRunning;
                // Mask 3 (binary 11) keeps the first two fields. The switch values replace the
                // rest. While desiredRunning is true, bypassLan keeps its stored value and the
                // switch is ignored.
                if (z) {
                    return TunnelSettings.copy(tunnelSettings, null, false, isChecked, isChecked2, isChecked3, isChecked4, tunnelSettings.bypassLan, 3);
                }
                CompoundButton compoundButton5 = settingsActivity.bypassLan;
                if (compoundButton5 != null) {
                    return TunnelSettings.copy(tunnelSettings, null, false, isChecked, isChecked2, isChecked3, isChecked4, compoundButton5.isChecked(), 3);
                }
                Intrinsics.throwUninitializedPropertyAccessException("bypassLan");
                throw null;
            case 3:
                String str2 = (String) obj;
                VpnSessionManager vpnSessionManager = ((CarTunnelService) this.target).coordinator;
                if (vpnSessionManager != null) {
                    // The network change is queued as a command on the coordinator, not handled on
                    // this call.
                    vpnSessionManager.enqueueCommand(new NetworkChanged(str2));
                    return Unit.INSTANCE;
                }
                Intrinsics.throwUninitializedPropertyAccessException("coordinator");
                throw null;
            default:
                // An element that is the collection itself prints as "(this Collection)", so
                // rendering it cannot recurse forever.
                return obj == ((AbstractCollection) this.target) ? "(this Collection)" : String.valueOf(obj);
        }
    }
}
