/*
 * Two-argument function bound to a ProfileHealth receiver. It writes a string value under a key in
 * the receiver's history, or removes the key when the value is null, and returns Unit.
 */
package app.profile;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.FunctionReferenceImpl;
import kotlin.jvm.internal.Intrinsics;

import android.content.SharedPreferences;

import app.model.ProfileHealth;

import settings.LongHistory;

public class PreferenceWriter extends FunctionReferenceImpl implements Function2 {
    @Override
    public final Object invoke(Object rawKey, Object rawValue) {
        String key = (String) rawKey;
        String value = (String) rawValue;
        Intrinsics.checkNotNullParameter(key, "p0");
        ProfileHealth healthState = (ProfileHealth) this.receiver;
        // Locking the receiver keeps this write from interleaving with any other code that locks
        // the same ProfileHealth.
        synchronized (healthState) {
            // A null value removes the key.
            if (value == null) {
                LongHistory history = healthState.history;
                // commit writes synchronously and returns false on failure; that false is turned
                // into an IllegalStateException.
                if (!((SharedPreferences) history.prefs).edit().remove(key).commit()) {
                    throw new IllegalStateException("Check failed.");
                }
            } else {
                healthState.history.putString(key, value);
            }
        }
        return Unit.INSTANCE;
    }

    public PreferenceWriter(int arity, Object receiver, Class owner, String name, String signature, int flags) {
        super(arity, receiver, owner, name, signature, flags);
    }
}
