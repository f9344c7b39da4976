package node

import app.model.NodeOutcome
import app.model.VmessWsProfile

/**
 * Removes a profile with everything that belongs to it: the stored list, the current selection
 * and its health record. A removal that fails part way puts all three back.
 */
class NodeStore(
    private val load: () -> List<VmessWsProfile>,
    private val save: (List<VmessWsProfile>) -> Unit,
    private val currentId: () -> String?,
    private val setCurrentId: (String?) -> Unit,
    private val snapshotHealth: (String) -> String?,
    private val deleteHealth: (String) -> Unit,
    private val restoreHealth: (String, String?) -> Unit,
) {
    /** The profile waiting for the tunnel to stop before forceRemove deletes it. */
    @Volatile var pendingRemoval: String? = null

    /**
     * Deletes [profileId] now, unless it is [expectedActive], the profile the tunnel runs (which
     * need not be the selected one), and the caller may disconnect (not [requireDisconnected]):
     * then it waits in [pendingRemoval] (Success).
     */
    @Synchronized
    fun remove(profileId: String, expectedActive: String?, requireDisconnected: Boolean): NodeOutcome {
        if (!requireDisconnected && expectedActive == profileId) {
            pendingRemoval = profileId
            return NodeOutcome.Success
        }
        return delete(profileId)
    }

    @Synchronized
    fun forceRemove(): NodeOutcome = pendingRemoval?.let { delete(it) } ?: NodeOutcome.Failed

    private fun delete(profileId: String): NodeOutcome {
        val profiles = load()
        if (profiles.none { it.id == profileId }) return NodeOutcome.Failed
        val wasCurrent = currentId() == profileId
        val health = snapshotHealth(profileId)
        return try {
            save(profiles.filter { it.id != profileId })
            if (wasCurrent) setCurrentId(null)
            deleteHealth(profileId)
            NodeOutcome.NodeDeleted(profileId)
        } catch (e: Exception) {
            runCatching {
                save(profiles)
                if (wasCurrent) setCurrentId(profileId)
                restoreHealth(profileId, health)
            }
            NodeOutcome.Failed
        }
    }
}
