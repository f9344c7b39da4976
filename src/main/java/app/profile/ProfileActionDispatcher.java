package app.profile;

import android.content.SharedPreferences;
import android.widget.TextView;

import com.cartunnel.client.ui.MainActivity;
import com.cartunnel.client.vpn.CarTunnelService;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.List;

import app.model.ProfileHealth;
import model.ProfileStore;
import model.VmessCodec;
import app.model.VmessWsProfile;

import org.json.JSONObject;

import settings.LongHistory;
import settings.SettingsStore;

import app.vpn.state.TunnelSettings;

import v0.T_2;
import v0.W_2;

/**
 * One-argument function keyed by kind. Kind decides what p1 and the receiver b are cast to, and a
 * wrong pairing fails with ClassCastException. Every kind above 7 falls into the default branch.
 */
public final class ProfileActionDispatcher extends n0.f_2 implements m0.l_2 {
    public final int kind;

    public ProfileActionDispatcher(int arity, Object receiver, Class owner, String name, String signature, int flags, int kind) {
        super(arity, receiver, owner, name, signature, flags);
        this.kind = kind;
    }

    @Override
    public final Object f(Object p1) {
        try {
            switch (this.kind) {
                case 0:
                    {
                        List p0 = (List) p1;
                        n0.g_2.e(p0, "p0");
                        ((ProfileStore) this.b).saveProfiles(p0);
                        return b0.g_2.a;
                    }
                case 1:
                    {
                        // Reads the stored string for key, or null when absent. It holds the
                        // ProfileHealth lock, so the read never interleaves with writes made under
                        // that lock.
                        String key = (String) p1;
                        n0.g_2.e(key, "p0");
                        ProfileHealth healthState = (ProfileHealth) this.b;
                        String value;
                        synchronized (healthState) {
                            LongHistory history = healthState.history;
                            history.getClass();
                            value = ((SharedPreferences) history.prefs).getString(key, null);
                        }
                        return value;
                    }
                case 2:
                    {
                        String key = (String) p1;
                        n0.g_2.e(key, "p0");
                        ProfileHealth healthState = (ProfileHealth) this.b;
                        synchronized (healthState) {
                            // The cache entry is removed first, then the stored key. commit()
                            // writes synchronously and a false return becomes
                            // IllegalStateException. By then the cache entry is already gone.
                            healthState.cache.remove(key);
                            LongHistory history = healthState.history;
                            history.getClass();
                            if (!((SharedPreferences) history.prefs).edit().remove(key).commit()) {
                                throw new IllegalStateException("Check failed.");
                            }
                        }
                        return b0.g_2.a;
                    }
                case 3:
                    {
                        VmessWsProfile profile = (VmessWsProfile) p1;
                        n0.g_2.e(profile, "p0");
                        ((VmessCodec) this.b).getClass();
                        a.a_2.D(profile);
                        JSONObject json = new JSONObject();
                        json.put("v", "2");
                        json.put("ps", profile.name);
                        json.put("add", profile.server);
                        json.put("port", String.valueOf(profile.port));
                        json.put("id", profile.uuid);
                        // Every export carries the same aid, scy, net and type values, with empty
                        // tls and sni.
                        json.put("aid", "0");
                        json.put("scy", "auto");
                        json.put("net", "ws");
                        json.put("type", "none");
                        json.put("host", profile.wsHost);
                        json.put("path", profile.wsPath);
                        json.put("tls", "");
                        json.put("sni", "");
                        Base64.Encoder encoder = Base64.getEncoder();
                        Base64.Encoder withoutPadding = encoder.withoutPadding();
                        String s = json.toString();
                        n0.g_2.d(s, "toString(...)");
                        Charset charset = StandardCharsets.UTF_8;
                        n0.g_2.d(charset, "UTF_8");
                        byte[] bytes = s.getBytes(charset);
                        n0.g_2.d(bytes, "getBytes(...)");
                        // Padding is dropped, so 5 bytes encode to 7 characters instead of 8.
                        String encoded = withoutPadding.encodeToString(bytes);
                        return "vmess://" + encoded;
                    }
                case 4:
                    {
                        VmessWsProfile profile = (VmessWsProfile) p1;
                        n0.g_2.e(profile, "p0");
                        MainActivity mainActivity = (MainActivity) this.b;
                        int marker = MainActivity.INIT_MARKER;
                        // Selection is ignored while the activity is not editable.
                        boolean editable = mainActivity.isEditable();
                        b0.g_2 unit = b0.g_2.a;
                        if (editable) {
                            Object result;
                            try {
                                SettingsStore settingsStore = mainActivity.settings();
                                // current() and save() run under the store's lock, so no other
                                // change lands between reading and writing the settings.
                                synchronized (settingsStore) {
                                    TunnelSettings current = settingsStore.current();
                                    int innerMarker = MainActivity.INIT_MARKER;
                                    settingsStore.save(TunnelSettings.copy(current, profile.id, false, false, false, false, false, false, 126));
                                    result = unit;
                                }
                            } catch (Throwable e) {
                                // Any throwable from saving is caught here, so selecting a profile
                                // never throws. The status line then reports the failure instead
                                // of the choice.
                                result = a.a_2.j(e);
                            }
                            if (!(result instanceof b0.c_2)) {
                                b0.g_2 saved = (b0.g_2) result;
                                mainActivity.refreshUi();
                                TextView status = mainActivity.status;
                                if (status == null) {
                                    n0.g_2.g("status");
                                    throw null;
                                }
                                status.setText("已选择 " + profile.name);
                            }
                            if (b0.d_2.a(result) != null) {
                                TextView status = mainActivity.status;
                                if (status == null) {
                                    n0.g_2.g("status");
                                    throw null;
                                }
                                status.setText("选择保存失败，请重试");
                            }
                        }
                        return unit;
                    }
                case 5:
                    {
                        VmessWsProfile profile = (VmessWsProfile) p1;
                        n0.g_2.e(profile, "p0");
                        MainActivity mainActivity = (MainActivity) this.b;
                        int marker = MainActivity.INIT_MARKER;
                        // A ping starts only when the activity is editable and no earlier ping job
                        // is still active. Otherwise the call does nothing.
                        if (mainActivity.isEditable()) {
                            W_2 active = mainActivity.pingJob;
                            // Only one ping runs at a time.
                            if (active == null || !active.a()) {
                                // Each launch takes the next generation number, for example 4 and
                                // then 5. That number travels with the job to
                                // PingNodeContinuation.
                                long pingGeneration = mainActivity.pingGeneration += 1L;
                                // The profile is stored and the UI refreshed before the ping job
                                // is launched.
                                mainActivity.profiles().put(profile);
                                mainActivity.refreshUi();
                                mainActivity.pingJob = v0.u_2.l(androidx.lifecycle.I_2.d(mainActivity), null, null, new PingNodeContinuation(mainActivity, profile, pingGeneration, null), 3);
                            }
                        }
                        return b0.g_2.a;
                    }
                case 6:
                    {
                        VmessWsProfile profile = (VmessWsProfile) p1;
                        n0.g_2.e(profile, "p0");
                        MainActivity mainActivity = (MainActivity) this.b;
                        int marker = MainActivity.INIT_MARKER;
                        mainActivity.getClass();
                        h.g_2 builder = new h.g_2(mainActivity);
                        String title = profile.name;
                        h.c_2 params = (h.c_2) builder.b;
                        params.d = title;
                        // The dialog is titled with the profile name and offers four entries in
                        // this order: edit, export JSON, export VMess URI, delete.
                        CharSequence[] items = (CharSequence[]) new String[]{"编辑", "导出 JSON", "导出 VMess URI", "删除"};
                        ProfileDialogListener listener = new ProfileDialogListener(mainActivity, profile, 0);
                        params.k = items;
                        params.m = listener;
                        builder.c();
                        return b0.g_2.a;
                    }
                case 7:
                    {
                        int startId = ((Number) p1).intValue();
                        // stopSelfResult stops the service only when startId is the most recent
                        // start id. For an older id it returns false and the service keeps
                        // running.
                        return ((CarTunnelService) this.b).stopSelfResult(startId);
                    }
                default:
                    {
                        Throwable error = (Throwable) p1;
                        ((T_2) this.b).l(error);
                        return b0.g_2.a;
                    }
            }
        } catch (Throwable thrown) {
            // Any throwable, checked or not, leaves unwrapped through rethrow.
            throw rethrow(thrown);
        }
    }

    // Rethrows checked exceptions without declaring them.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
