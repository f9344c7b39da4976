package app.vpn.state

/** The tunnel states: StartingState, ConnectedState, ReconnectingState, ErrorState and the objects below. */
abstract class TunnelState

/** No tunnel, and none being set up. */
object Disconnected : TunnelState() {
    override fun toString() = "Disconnected"
}

/** The system asked the user for VPN consent; the tunnel waits for a new start. */
object AwaitingPermission : TunnelState() {
    override fun toString() = "AwaitingPermission"
}

/** A stop is tearing the tunnel down. */
object Stopping : TunnelState() {
    override fun toString() = "Stopping"
}
