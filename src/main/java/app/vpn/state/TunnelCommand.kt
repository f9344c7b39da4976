package app.vpn.state

/** A request to the session manager: StartCommand, StopCommand, NetworkChanged, WakeResume or VpnRevoked. */
abstract class TunnelCommand
