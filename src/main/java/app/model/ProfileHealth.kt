/*
 * Keeps latency-test results for each profile in a preferences file, and keeps tests in progress
 * in an in-memory map. A test begins with markAttempt, which puts a TESTING entry in cache.
 * recordLatency or markFailure then removes that entry and stores a JSON record holding the
 * profile's fingerprint and the wall-clock time. recordFor checks the cache first, then the stored
 * record, and compares fingerprints to decide whether the stored result is current or expired. The
 * synchronized methods all lock on this instance.
 */
package app.model

import android.content.Context
import app.profile.PreferenceWriter
import app.profile.ProfileActionDispatcher
import app.support.SupportUtils
import org.json.JSONObject
import settings.LongHistory

/**
 * Latency test results per profile. A result is stored with the profile's fingerprint, so it
 * reads as expired once the profile is edited. [cache] holds the tests now running.
 */
class ProfileHealth(context: Context) {
    /**
     * Stored JSON strings keyed by profile id; read straight from history.prefs and written
     * through putString.
     */
    @JvmField val history = LongHistory(context.getSharedPreferences("profile_health", Context.MODE_PRIVATE))
    @JvmField val cache = HashMap<String, ProbeResult>()
    /**
     * Kind 0 reads the wall clock, so testedAt is epoch milliseconds.
     */
    private val clock = TimeProvider(0)

    @Synchronized
    fun recordFor(profile: VmessWsProfile): ProbeResult {
        // A running test takes precedence over any stored record, so the profile reads TESTING
        // until record or clearPinging removes the entry.
        cache[profile.id]?.let { return it }
        // No stored record yields UNTESTED, with no latency or time.
        val stored = history.prefs.getString(profile.id, null) ?: return ProbeResult(ProbeState.UNTESTED)
        val json = JSONObject(stored)
        // A failure record has no latencyMs key, so a failure is recognised by the key being
        // absent, not by a special value.
        val latency = if (json.has("latencyMs")) json.getLong("latencyMs") else null
        val state = when {
            // The fingerprint is checked first, so an edited profile reads EXPIRED even when its
            // old test succeeded; the old latency is still returned with it.
            json.optString("fingerprint") != SupportUtils.profileFingerprint(profile) -> ProbeState.EXPIRED
            latency != null -> ProbeState.AVAILABLE
            else -> ProbeState.FAILED
        }
        // testedAt is read with getLong, which needs the key; record writes it on every call. An
        // empty error string becomes null.
        return ProbeResult(state, latency, json.getLong("testedAt"), json.optString("error").ifEmpty { null })
    }

    fun snapshot(id: String): String? = ProfileActionDispatcher(1, this, ProfileHealth::class.java, "snapshot", "snapshot(Ljava/lang/String;)Ljava/lang/String;", 0, 1).invoke(id) as String?

    fun delete(id: String) {
        ProfileActionDispatcher(1, this, ProfileHealth::class.java, "delete", "delete(Ljava/lang/String;)V", 0, 2).invoke(id)
    }

    fun restore(id: String, snapshot: String?) {
        PreferenceWriter(2, this, ProfileHealth::class.java, "restore", "restore(Ljava/lang/String;Ljava/lang/String;)V", 0).invoke(id, snapshot)
    }

    @Synchronized
    fun markAttempt(profile: VmessWsProfile) {
        // Replaces any earlier entry for the id.
        cache[profile.id] = ProbeResult(ProbeState.TESTING)
    }

    fun recordLatency(profile: VmessWsProfile, latencyMs: Long) = record(profile, JSONObject().put("latencyMs", latencyMs))

    /**
     * An empty object has no latencyMs, so recordFor later reads this as FAILED.
     */
    fun markFailure(profile: VmessWsProfile) = record(profile, JSONObject())

    @Synchronized
    fun clearPinging(id: String) {
        // Removes the TESTING entry without writing a record, so the profile falls back to its
        // stored result.
        cache.remove(id)
    }

    @Synchronized
    private fun record(profile: VmessWsProfile, json: JSONObject) {
        // The entry is removed before writing, so the next recordFor reads the new record rather
        // than TESTING.
        cache.remove(profile.id)
        json.put("fingerprint", SupportUtils.profileFingerprint(profile)).put("testedAt", clock())
        history.putString(profile.id, json.toString())
    }
}
