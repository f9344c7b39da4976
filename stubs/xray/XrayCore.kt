/*
 * Stand-in for the Xray proxy core (VMess over WebSocket), which this build cannot include.
 * It reads the JSON config that TunnelEngine writes from SupportUtils.buildCoreConfig, takes the
 * tun interface's descriptor, reports itself ready and stops; its delay test really times a TCP
 * connect to the configured server. It carries no traffic.
 */
package xray

import java.io.File
import java.net.InetSocketAddress
import java.net.Socket
import org.json.JSONObject

class XrayCore {
    @Volatile private var server: Pair<String, Int>? = null

    /** Starts from the config file on the interface [tunFd]; throws when either is unusable. */
    fun start(configFile: File, tunFd: Int) {
        require(tunFd >= 0) { "no tun interface" }
        val vnext = JSONObject(configFile.readText()).getJSONArray("outbounds").getJSONObject(0)
            .getJSONObject("settings").getJSONArray("vnext").getJSONObject(0)
        server = vnext.getString("address") to vnext.getInt("port")
    }

    fun isRunning() = server != null

    fun stop() {
        server = null
    }

    /** Milliseconds to open a TCP connection to the configured server; throws on failure or timeout. */
    fun measureDelay(timeoutMs: Int): Long {
        val (host, port) = checkNotNull(server) { "core not running" }
        val started = System.nanoTime()
        Socket().use { it.connect(InetSocketAddress(host, port), timeoutMs) }
        return (System.nanoTime() - started) / 1_000_000
    }
}
