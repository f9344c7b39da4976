package app.profile;

import kotlinx.coroutines.CompletableJob;
import androidx.appcompat.app.AlertDialog;
import androidx.lifecycle.LifecycleOwnerKt;
import app.support.SupportUtils;
import kotlin.Unit;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.FunctionReferenceImpl;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Job;
import result.ResultFailure;
import result.ResultUtils;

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
import app.model.VmessWsProfile;

import org.json.JSONObject;

import settings.LongHistory;
import app.settings.SettingsStore;

import app.vpn.state.TunnelSettings;


/**
 * One-argument function keyed by kind. Kind decides what arg and the bound receiver are cast to, and a
 * wrong pairing fails with ClassCastException. Every kind above 7 falls into the default branch.
 */
public class ProfileActionDispatcher extends FunctionReferenceImpl implements Function1 {
    /**
     * Fixed at construction, it picks the branch that invoke takes on every call.
     */
    public final int kind;

    public ProfileActionDispatcher(int arity, Object receiver, Class owner, String name, String signature, int flags, int kind) {
        super(arity, receiver, owner, name, signature, flags);
        this.kind = kind;
    }

    /**
     * Same result as invoke, for callers holding the concrete type.
     */
    public final Object dispatch(Object arg) {
        return invoke(arg);
    }

    @Override
    public final Object invoke(Object arg) {
        try {
            switch (this.kind) {
                case 0:
                    {
                        List profiles = (List) arg;
                        Intrinsics.checkNotNullParameter(profiles, "p0");
                        ((ProfileStore) this.receiver).save(profiles);
                        return Unit.INSTANCE;
                    }
                case 1:
                    {
                        String key = (String) arg;
                        Intrinsics.checkNotNullParameter(key, "p0");
                        ProfileHealth healthState = (ProfileHealth) this.receiver;
                        String value;
                        // Reads the raw string under the lock and returns null when the key is
                        // absent, since null is the getString default.
                        synchronized (healthState) {
                            LongHistory history = healthState.history;
                            value = ((SharedPreferences) history.prefs).getString(key, null);
                        }
                        return value;
                    }
                case 2:
                    {
                        String key = (String) arg;
                        Intrinsics.checkNotNullParameter(key, "p0");
                        ProfileHealth healthState = (ProfileHealth) this.receiver;
                        synchronized (healthState) {
                            // The cache entry and the stored entry are removed under one lock. If
                            // commit returns false, the cache entry is already gone when the
                            // exception is thrown.
                            healthState.cache.remove(key);
                            LongHistory history = healthState.history;
                            if (!((SharedPreferences) history.prefs).edit().remove(key).commit()) {
                                throw new IllegalStateException("Check failed.");
                            }
                        }
                        return Unit.INSTANCE;
                    }
                case 3:
                    {
                        VmessWsProfile profile = (VmessWsProfile) arg;
                        Intrinsics.checkNotNullParameter(profile, "p0");
                        // Validation runs first, so anything it throws leaves before any JSON is
                        // built.
                        SupportUtils.validateProfile(profile);
                        JSONObject json = new JSONObject();
                        // The name, server, port (as a string), uuid, host and path come from the
                        // profile. aid, scy, net and type are fixed values, and tls and sni are
                        // put in as empty strings.
                        json.put("v", "2");
                        json.put("ps", profile.name);
                        json.put("add", profile.server);
                        json.put("port", String.valueOf(profile.port));
                        json.put("id", profile.uuid);
                        json.put("aid", "0");
                        json.put("scy", "auto");
                        json.put("net", "ws");
                        json.put("type", "none");
                        json.put("host", profile.wsHost);
                        json.put("path", profile.wsPath);
                        json.put("tls", "");
                        json.put("sni", "");
                        Base64.Encoder encoder = Base64.getEncoder();
                        // The JSON text is UTF-8 encoded, then Base64 encoded with the standard
                        // alphabet and no '=' padding. For example, 4 bytes give 6 characters
                        // instead of 8 ending in "==".
                        Base64.Encoder withoutPadding = encoder.withoutPadding();
                        String jsonText = json.toString();
                        Intrinsics.checkNotNullExpressionValue(jsonText, "toString(...)");
                        Charset charset = StandardCharsets.UTF_8;
                        Intrinsics.checkNotNullExpressionValue(charset, "UTF_8");
                        byte[] bytes = jsonText.getBytes(charset);
                        Intrinsics.checkNotNullExpressionValue(bytes, "getBytes(...)");
                        String encoded = withoutPadding.encodeToString(bytes);
                        return "vmess://" + encoded;
                    }
                case 4:
                    {
                        VmessWsProfile profile = (VmessWsProfile) arg;
                        Intrinsics.checkNotNullParameter(profile, "p0");
                        MainActivity activity = (MainActivity) this.receiver;
                        // The selection is made only while the activity reports itself editable.
                        // Otherwise nothing changes and Unit is returned.
                        boolean editable = activity.isEditable();
                        Unit unit = Unit.INSTANCE;
                        if (editable) {
                            Object result;
                            try {
                                SettingsStore settingsStore = activity.settingsStore();
                                synchronized (settingsStore) {
                                    TunnelSettings current = settingsStore.current();
                                    // copy puts the chosen profile id into the current settings,
                                    // and the result is saved. Both steps happen under the store's
                                    // lock, so no other locked update can land between the read
                                    // and the save.
                                    settingsStore.save(TunnelSettings.copy(current, profile.id, false, false, false, false, false, false, 126));
                                    result = unit;
                                }
                            } catch (Throwable error) {
                                // Any throwable from reading or saving becomes a failure value
                                // instead of escaping, so the status line can report it below.
                                result = SupportUtils.failureOf(error);
                            }
                            // On success the UI is refreshed and the status names the chosen
                            // profile.
                            if (!(result instanceof ResultFailure)) {
                                activity.refreshUi();
                                TextView status = activity.status;
                                if (status == null) {
                                    Intrinsics.throwUninitializedPropertyAccessException("status");
                                    throw null;
                                }
                                status.setText("已选择 " + profile.name);
                            }
                            // On failure the UI is left as it was and the save-failed message is
                            // shown.
                            if (ResultUtils.exceptionOrNull(result) != null) {
                                TextView status = activity.status;
                                if (status == null) {
                                    Intrinsics.throwUninitializedPropertyAccessException("status");
                                    throw null;
                                }
                                status.setText("选择保存失败，请重试");
                            }
                        }
                        return unit;
                    }
                case 5:
                    {
                        VmessWsProfile profile = (VmessWsProfile) arg;
                        Intrinsics.checkNotNullParameter(profile, "p0");
                        MainActivity activity = (MainActivity) this.receiver;
                        if (activity.isEditable()) {
                            Job active = activity.pingJob;
                            // Only one ping runs at a time.
                            if (active == null || !active.isActive()) {
                                // The generation is incremented and captured, for example from 4
                                // to 5, so the ping coroutine carries the generation it was
                                // started under.
                                long pingGeneration = activity.pingGeneration += 1L;
                                // The profile is marked and the UI refreshed before the ping job
                                // is launched.
                                activity.profileList().markTesting(profile);
                                activity.refreshUi();
                                // The job is stored in pingJob; the isActive check above reads it
                                // on the next request.
                                activity.pingJob = BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(activity), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (scope, continuation) -> new PingNodeContinuation(activity, profile, pingGeneration).run(continuation));
                            }
                        }
                        return Unit.INSTANCE;
                    }
                case 6:
                    {
                        VmessWsProfile profile = (VmessWsProfile) arg;
                        Intrinsics.checkNotNullParameter(profile, "p0");
                        MainActivity activity = (MainActivity) this.receiver;
                        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                        String title = profile.name;
                        builder.setTitle(title);
                        // The four entries are passed with a ProfileDialogListener of kind 0,
                        // which receives the chosen index, 0 to 3 in the order listed.
                        CharSequence[] items = new String[]{"编辑", "导出 JSON", "导出 VMess URI", "删除"};
                        ProfileDialogListener listener = new ProfileDialogListener(activity, profile, 0);
                        builder.setItems(items, listener);
                        builder.show();
                        return Unit.INSTANCE;
                    }
                case 7:
                    {
                        int startId = ((Number) arg).intValue();
                        // Returns the boxed boolean from stopSelfResult for the given start id.
                        return ((CarTunnelService) this.receiver).stopSelfResult(startId);
                    }
                default:
                    {
                        // Completes the bound job exceptionally with arg, so its waiters see this
                        // throwable as the cause.
                        Throwable error = (Throwable) arg;
                        ((CompletableJob) this.receiver).completeExceptionally(error);
                        return Unit.INSTANCE;
                    }
            }
        } catch (Throwable thrown) {
            // Every throwable, checked or not, is passed to the caller as it is, without wrapping.
            throw rethrow(thrown);
        }
    }

    // Rethrows checked exceptions without declaring them.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to T is unchecked and erased at runtime, so the original throwable is thrown
        // and no RuntimeException is ever returned. The throw in invoke exists only to satisfy the
        // compiler.
        throw (T) thrown;
    }
}
