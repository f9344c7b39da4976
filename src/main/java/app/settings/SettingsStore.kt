package app.settings

import android.content.Context
import android.content.SharedPreferences
import app.vpn.state.Disconnected
import app.vpn.state.TunnelSettings
import app.vpn.state.TunnelState
import java.util.WeakHashMap
import kotlinx.coroutines.flow.MutableStateFlow

/**
 * The stored TunnelSettings and the live tunnel state, one instance per application, so the
 * screens and the VPN service see the same values.
 */
class SettingsStore private constructor(private val prefs: SharedPreferences) {
    /** Every settings value in turn; ApplySettingsContinuation collects it. */
    @JvmField val state = MutableStateFlow(read())

    /** The tunnel state the service publishes and the main screen shows. */
    @JvmField val tunnelState = MutableStateFlow<TunnelState>(Disconnected)

    /** The stored value: [state] always holds what save last wrote. */
    fun current(): TunnelSettings = state.value

    /** Stores synchronously (a failed write throws), then publishes the new value. */
    @Synchronized
    fun save(settings: TunnelSettings) {
        val stored = prefs.edit()
            .putString(KEY_PROFILE, settings.currentProfileId)
            .putBoolean(KEY_RUNNING, settings.desiredRunning)
            .putBoolean(KEY_AUTO_CONNECT, settings.autoConnect)
            .putBoolean(KEY_AUTO_RECONNECT, settings.autoReconnect)
            .putBoolean(KEY_NETWORK_RECONNECT, settings.reconnectOnNetworkChange)
            .putBoolean(KEY_WAKE_RECONNECT, settings.reconnectOnWake)
            .putBoolean(KEY_BYPASS_LAN, settings.bypassLan)
            .commit()
        check(stored) { "settings not stored" }
        state.value = settings
    }

    private fun read() = TunnelSettings(
        prefs.getString(KEY_PROFILE, null),
        prefs.getBoolean(KEY_RUNNING, false),
        prefs.getBoolean(KEY_AUTO_CONNECT, false),
        prefs.getBoolean(KEY_AUTO_RECONNECT, true),
        prefs.getBoolean(KEY_NETWORK_RECONNECT, true),
        prefs.getBoolean(KEY_WAKE_RECONNECT, true),
        prefs.getBoolean(KEY_BYPASS_LAN, false),
    )

    companion object {
        private const val KEY_PROFILE = "currentProfileId"
        private const val KEY_RUNNING = "desiredRunning"
        private const val KEY_AUTO_CONNECT = "autoConnect"
        private const val KEY_AUTO_RECONNECT = "autoReconnect"
        private const val KEY_NETWORK_RECONNECT = "reconnectOnNetworkChange"
        private const val KEY_WAKE_RECONNECT = "reconnectOnWake"
        private const val KEY_BYPASS_LAN = "bypassLan"
        private val stores = WeakHashMap<Context, SettingsStore>()

        @JvmStatic
        fun of(context: Context): SettingsStore = synchronized(stores) {
            val app = context.applicationContext
            stores.getOrPut(app) { SettingsStore(app.getSharedPreferences("settings", Context.MODE_PRIVATE)) }
        }
    }
}
