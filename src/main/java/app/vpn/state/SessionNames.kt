package app.vpn.state

import app.profile.ValueMapper

// The names that VpnSessionManager and the other Kotlin files use for the Java classes' members.

typealias TunnelHost = VpnController

typealias VpnError = StartError

typealias Disconnected = IdleState

val RestartRequest.generation: Long get() = epoch
val RestartRequest.startId: Int get() = requestToken
val RestartRequest.keepRetrying: Boolean get() = continueAfterFailure

val StartPlan.generation: Long get() = epoch
val StartPlan.startId: Int get() = requestToken
val StartPlan.alreadyConnected: Boolean get() = sameHealthySession

val StartCommand.startId: Int get() = requestToken
val StopCommand.startId: Int get() = requestToken
val NetworkChanged.networkId: String? get() = id

val TunnelException.code: String? get() = message
val TunnelException.displayMessage: String? get() = detail

var MonitorState.initialized: Boolean
    get() = active
    set(value) {
        active = value
    }
var MonitorState.lastNetworks: Set<Any?>
    get() = networkIds
    set(value) {
        networkIds = value
    }

fun VpnController.recordLatency(latencyMs: Long, profileId: String) = updateLatency(latencyMs, profileId)

fun ConnectedState.copy(latencyMs: Long?) = ConnectedState(profileId, since, latencyMs)

fun ValueMapper.onNetworksChanged(networkIds: String) {
    invoke(networkIds)
}
