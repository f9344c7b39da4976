package app.profile

import app.model.VmessWsProfile
import java.net.InetSocketAddress
import java.net.Socket
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.yield

/** The main screen's latency test: milliseconds to open a TCP connection to a profile's server. */
class LatencyProbe(private val timeoutMs: Int = 5_000) {
    /**
     * Throws when the server cannot be reached within the timeout. It suspends first, so that a
     * caller that launched it undispatched gets its job back before the probe can end.
     */
    suspend fun probe(profile: VmessWsProfile): Long {
        yield()
        return measure(profile)
    }

    private suspend fun measure(profile: VmessWsProfile): Long = withContext(Dispatchers.IO) {
        val started = System.nanoTime()
        Socket().use { it.connect(InetSocketAddress(profile.server, profile.port), timeoutMs) }
        (System.nanoTime() - started) / 1_000_000
    }
}
