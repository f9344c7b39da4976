package app.vpn.state

import app.settings.SettingsStore

/** Where the VPN service publishes each tunnel state: the shared SettingsStore.tunnelState. */
class ServiceStates(private val store: SettingsStore) {
    fun publish(state: TunnelState) {
        store.tunnelState.value = state
    }

    fun current(): TunnelState = store.tunnelState.value
}
