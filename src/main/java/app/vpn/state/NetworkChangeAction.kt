package app.vpn.state

/** What a network snapshot calls for: nothing, or NetworksChanged with the new set. */
abstract class NetworkChangeAction {
    object NoChange : NetworkChangeAction()
}
