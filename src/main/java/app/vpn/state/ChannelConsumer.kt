package app.vpn.state

import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope

/**
 * Consumes the coordinator's event channel and dispatches each event's command
 * one at a time, in order.
 */
internal class ChannelConsumer(private val coordinator: VpnSessionManager) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // Iterating the channel suspends until the next event and ends when the channel is closed.
        for (event in coordinator.channel) {
            try {
                coordinator.dispatchEvent(event.command)
            } catch (e: CancellationException) {
                // Rethrown so that cancelling the scope stops the loop.
                throw e
            } catch (t: Throwable) {
                // A failing event must not stop the consumer loop.
            }
        }
    }
}
