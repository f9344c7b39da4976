package app.profile

import com.cartunnel.client.ui.MainActivity

/**
 * Collects the state flow of the activity's settings store; the
 * collection never completes normally.
 */
internal class ApplySettingsContinuation(
    private val activity: MainActivity,
) {
    suspend fun run() {
        // applySettings runs once for each emitted value, in emission order.
        activity.settingsStore().state.collect { value ->
            activity.applySettings(value)
        }
    }
}
