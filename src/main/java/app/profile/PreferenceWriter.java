package app.profile;

import android.content.SharedPreferences;

import app.model.ProfileHealth;

import settings.LongHistory;

/**
 * Writes or removes a ProfileHealth history entry. It holds the same lock as the readers and
 * removers in ProfileActionDispatcher.
 */
public final class PreferenceWriter extends n0.f_2 implements m0.p_2 {
    @Override
    public final Object d(Object p1, Object p2) {
        String key = (String) p1;
        String value = (String) p2;
        n0.g_2.e(key, "p0");
        ProfileHealth healthState = (ProfileHealth) this.b;
        synchronized (healthState) {
            // A null value removes the key.
            if (value == null) {
                LongHistory history = healthState.history;
                history.getClass();
                // commit() is synchronous, and a false return throws IllegalStateException. Unlike
                // ProfileActionDispatcher kind 2, this path leaves the cache untouched.
                if (!((SharedPreferences) history.prefs).edit().remove(key).commit()) {
                    throw new IllegalStateException("Check failed.");
                }
            } else {
                healthState.history.putString(key, value);
            }
        }
        return b0.g_2.a;
    }

    public PreferenceWriter(int arity, Object receiver, Class owner, String name, String signature, int flags) {
        super(arity, receiver, owner, name, signature, flags);
    }
}
