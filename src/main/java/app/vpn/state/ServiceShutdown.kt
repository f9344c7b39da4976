/*
 * A suspending task that ignores its coroutine scope and, when invoked, calls shutdown on the
 * given service's coordinator.
 */
package app.vpn.state

import com.cartunnel.client.vpn.CarTunnelService
import kotlinx.coroutines.CoroutineScope

/**
 * Shuts down the service's tunnel coordinator.
 */
internal class ServiceShutdown(private val service: CarTunnelService) : suspend (CoroutineScope) -> Unit {
    /**
     * The scope argument is unused, so shutdown runs in whichever coroutine invokes this task.
     */
    override suspend fun invoke(scope: CoroutineScope) {
        service.coordinator.shutdown()
    }
}
