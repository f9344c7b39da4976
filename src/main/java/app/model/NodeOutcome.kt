package app.model

/** How a profile removal ended. */
sealed class NodeOutcome {
    /** The profile is the one in use: the tunnel has to stop before it can go (NodeStore.forceRemove). */
    object Success : NodeOutcome()

    /** The profile, its health record and its selection are gone. */
    data class NodeDeleted(val profileId: String) : NodeOutcome()

    /** Nothing was removed; whatever had changed was put back. */
    object Failed : NodeOutcome()
}
