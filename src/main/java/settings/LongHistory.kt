package settings

import android.content.SharedPreferences

/** The stored health records, one string per profile id, kept between runs. */
class LongHistory(@JvmField val prefs: SharedPreferences) {
    /** Writes synchronously; a failed write throws. */
    fun putString(key: String, value: String) {
        check(prefs.edit().putString(key, value).commit())
    }
}
