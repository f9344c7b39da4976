package app.profile

import app.model.VmessWsProfile
import com.cartunnel.client.ui.MainActivity
import kotlinx.coroutines.CancellationException

/**
 * Performs a latency probe and updates the profileHealth on success/failure.
 *
 * Results are only applied while [requestId] still matches the activity's
 * pingGeneration and [node] is still among the profiles.
 */
internal class PingNodeContinuation(
    private val activity: MainActivity,
    private val node: VmessWsProfile,
    private val requestId: Long,
) {
    suspend fun run() {
        try {
            val latency = activity.latencyProbe.probe(node)
            // A newer ping or a delete increments pingGeneration, which makes older requests
            // stale.
            if (requestId == activity.pingGeneration && activity.profileList().all()
                    .any { it == node }
            ) {
                activity.profileHealth().recordLatency(node, latency)
                activity.status.text = "节点可用 · ${latency}ms"
            }
        } catch (cancelled: CancellationException) {
            // Rethrown so that a cancelled probe is not reported as unreachable.
            throw cancelled
        } catch (error: Exception) {
            if (requestId == activity.pingGeneration && activity.profileList().all()
                    .any { it == node }
            ) {
                activity.profileHealth().markFailure(node)
                activity.status.text = "节点不可达，请检查网络或服务端"
            }
        } finally {

            // This also runs after cancellation, so the pinging flag and pingJob are always reset.
            activity.profileHealth().clearPinging(node.id)
            activity.pingJob = null
            activity.refreshUi()
        }
    }
}
