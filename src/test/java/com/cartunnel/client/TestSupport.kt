package com.cartunnel.client

import android.app.Application
import android.os.Looper
import org.robolectric.RuntimeEnvironment
import app.model.VmessWsProfile
import app.settings.SettingsStore
import app.vpn.state.TunnelSettings
import java.net.InetAddress
import java.net.ServerSocket
import model.ProfileStore
import org.robolectric.Shadows.shadowOf

/** Shared helpers of the Robolectric tests. */
object TestSupport {
    val app: Application get() = RuntimeEnvironment.getApplication()

    /** A valid profile; its server defaults to this machine's loopback address. */
    fun profile(
        id: String = "p1",
        name: String = "Home",
        server: String = InetAddress.getLoopbackAddress().hostAddress!!,
        port: Int = 443,
    ) = VmessWsProfile(id, name, server, port, "0f8e3c5a-1b2d-4e6f-8a9b-0c1d2e3f4a5b", "example.com", "/ws")

    /** Stores [profiles] and the settings a test starts from. */
    fun seed(profiles: List<VmessWsProfile>, settings: TunnelSettings = settings(profiles.firstOrNull()?.id)) {
        ProfileStore(app).save(profiles)
        SettingsStore.of(app).save(settings)
    }

    fun settings(currentId: String?, running: Boolean = false, autoConnect: Boolean = false, autoReconnect: Boolean = true,
                 network: Boolean = true, wake: Boolean = true, bypassLan: Boolean = false) =
        TunnelSettings(currentId, running, autoConnect, autoReconnect, network, wake, bypassLan)

    /** Runs the main looper, also for work that comes back from other threads, until [done] or a time out. */
    fun idleUntil(timeoutMs: Long = 10_000, done: () -> Boolean) {
        val end = System.currentTimeMillis() + timeoutMs
        while (true) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return
            check(System.currentTimeMillis() < end) { "timed out" }
            Thread.sleep(10)
        }
    }

    /** A TCP listener on this machine that accepts connections until closed. */
    fun listener(): ServerSocket = ServerSocket(0, 50, InetAddress.getLoopbackAddress())
}
