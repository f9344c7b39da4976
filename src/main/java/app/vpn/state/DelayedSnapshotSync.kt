package app.vpn.state

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

/**
 * After a short delay, takes a snapshot of the tracked networks and notifies the
 * listener when the set differs from the last one seen.
 */
internal class DelayedSnapshotSync(private val tracker: NetworkMonitor) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        delay(2000)
        // Copies the values under the map's lock so later reads see a fixed snapshot.
        val networks = synchronized(tracker.networks) { tracker.networks.values.toSet() }
        val state = tracker.networkState
        val current = networks.toSet()
        // The first snapshot and an empty snapshot only record state; a change is
        // reported only for a non-empty set that differs from the previous one.
        val action: NetworkChangeAction = if (!state.initialized) {
            state.initialized = true
            state.lastNetworks = current
            NetworkChangeAction.NoChange
        } else if (current.isEmpty()) {
            // Clearing here means the next non-empty set is reported even if it equals the set
            // before the gap.
            state.lastNetworks = emptySet<Any?>()
            NetworkChangeAction.NoChange
        } else if (state.lastNetworks != current) {
            state.lastNetworks = current
            NetworksChanged(current)
        } else {
            NetworkChangeAction.NoChange
        }
        // Ids are sorted before joining, so {b, a} gives "a|b".
        when (action) {
            NetworkChangeAction.NoChange -> Unit
            is NetworksChanged ->
                tracker.listener.invoke(action.networkIds.sorted().joinToString("|"))
        }
    }
}
