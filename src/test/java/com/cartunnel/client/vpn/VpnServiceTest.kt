/*
 * Robolectric tests that run CarTunnelService through connect, failed starts with backoff, network
 * and screen-on triggers, revoke and stop. They check the published TunnelState, the foreground
 * notification text, the recorded routes and the saved settings. TunShadow stands in for the parts
 * of VpnService.Builder that Robolectric cannot run, and keeps its routes and tun file in static
 * state. ServiceTestBase resets that state before each test. It seeds one profile pointed at a
 * local ServerSocket, builds the service and records every state it publishes. Each test must call
 * start or connect before it touches controller or service.
 */
package com.cartunnel.client.vpn

import android.app.Notification
import android.app.NotificationManager
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.VpnService
import android.os.Looper
import android.os.ParcelFileDescriptor
import android.os.SystemClock
import android.widget.Button
import app.model.ProfileHealth
import app.settings.BackoffPolicy
import app.settings.SettingsStore
import app.vpn.state.ConnectedState
import app.vpn.state.Disconnected
import app.vpn.state.ErrorState
import app.vpn.state.ReconnectingState
import app.vpn.state.Stopping
import app.vpn.state.TunnelSettings
import app.vpn.state.TunnelState
import com.cartunnel.client.R
import com.cartunnel.client.TestSupport
import com.cartunnel.client.TestSupport.app
import com.cartunnel.client.ui.MainActivity
import java.io.File
import java.net.InetAddress
import java.net.ServerSocket
import java.util.concurrent.Executor
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.asCoroutineDispatcher
import kotlinx.coroutines.launch
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ServiceController
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.annotation.RealObject
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowNetwork
import org.robolectric.shadows.ShadowNetworkCapabilities
import org.robolectric.shadows.ShadowVpnService

/** VpnService.Builder under Robolectric: the String overloads go through InetAddress (Android-only parseNumericAddress is missing), the routes are kept; establish() opens a new descriptor on [tun] (null: fails). */
@Implements(VpnService.Builder::class)
class TunShadow {
    /**
     * The builder being shadowed; the String overloads forward to its InetAddress overloads.
     */
    @RealObject lateinit var real: VpnService.Builder

    @Implementation fun addAddress(a: String, p: Int): VpnService.Builder = real.addAddress(InetAddress.getByName(a), p)

    @Implementation fun addDnsServer(a: String): VpnService.Builder = real.addDnsServer(InetAddress.getByName(a))

    /** The real one checks the package with a package manager that Robolectric lacks (null). */
    @Implementation fun addDisallowedApplication(p: String): VpnService.Builder = real

    /**
     * The route is forwarded first and then recorded as "a/p", the form the tests compare against.
     */
    @Implementation fun addRoute(a: String, p: Int): VpnService.Builder = real.addRoute(InetAddress.getByName(a), p).also { routes += "$a/$p" }

    /**
     * Each call opens a fresh read-write descriptor on the same file. A null tun makes the call
     * return null, so establishing the tunnel fails.
     */
    @Implementation fun establish(): ParcelFileDescriptor? = tun?.let { ParcelFileDescriptor.open(it, ParcelFileDescriptor.MODE_READ_WRITE) }

    /**
     * Static state shared by every shadow instance and every test; upBase resets it before each
     * test.
     */
    companion object {
        val routes = mutableListOf<String>()
        var tun: File? = null
    }
}

/** Runs the service as MainActivity starts it; the base of both test classes. */
abstract class ServiceTestBase {
    /**
     * Looked up anew on each read rather than cached.
     */
    val store get() = SettingsStore.of(app)
    val state get() = store.tunnelState.value
    /**
     * Seeded profiles use this socket's local port, so connections to the profile reach a listener
     * for the whole test.
     */
    lateinit var server: ServerSocket
    lateinit var controller: ServiceController<CarTunnelService>
    /**
     * Valid only once start has assigned controller.
     */
    val service get() = controller.get()
    /** Every state the service published, with the notification text shown when it came (the previous state's). */
    val seen = mutableListOf<Pair<TunnelState, String?>>()

    /**
     * Runs before each test. A null prepare result makes VpnService.prepare report that consent is
     * already given, so no consent activity is needed.
     */
    @Before fun upBase() {
        server = TestSupport.listener()
        ShadowVpnService.setPrepareResult(null)
        TunShadow.routes.clear()
        // A new empty file for each test. A test that sets tun to null makes every establish()
        // fail until it is restored.
        TunShadow.tun = File.createTempFile("tun", null).apply { deleteOnExit() }
    }

    @After fun downBase() {
        // Frees the listening port after each test.
        server.close()
    }

    /**
     * The profile must be seeded before the service is created, so the start intent finds profile
     * "p1".
     */
    fun start(settings: TunnelSettings = TestSupport.settings("p1")) {
        TestSupport.seed(listOf(TestSupport.profile(port = server.localPort)), settings)
        controller = Robolectric.buildService(CarTunnelService::class.java, startIntent()).create()
        // Each resumption runs at once on the publishing thread, so no state is skipped.
        CoroutineScope(Executor(Runnable::run).asCoroutineDispatcher()).launch { store.tunnelState.collect { seen += it to text() } }
        controller.startCommand(0, 1) // the controller idles the main looper
    }

    /** The intent MainActivity.connectNode sends. */
    fun startIntent(): Intent = Intent(app, CarTunnelService::class.java).setAction(CarTunnelService.ACTION_START)
        .putExtra(CarTunnelService.EXTRA_PROFILE_ID, "p1")

    /**
     * Returns only once a ConnectedState carries a measured latency.
     */
    fun connect(settings: TunnelSettings = TestSupport.settings("p1")) {
        start(settings)
        TestSupport.idleUntil { (state as? ConnectedState)?.latencyMs != null }
    }

    /**
     * Null when the service has no foreground notification, as after stopping.
     */
    fun text() = shadowOf(service).lastForegroundNotification?.extras?.getCharSequence(Notification.EXTRA_TEXT)?.toString()

    /** The delay the session waits before its next step, in ms of the main looper's clock. */
    fun pending() = shadowOf(Looper.getMainLooper()).nextScheduledTaskTime.toMillis() - SystemClock.uptimeMillis()

    /**
     * Moves the main looper's clock forward by ms and runs every task that falls due.
     */
    fun advance(ms: Long) = ShadowLooper.idleMainLooper(ms, TimeUnit.MILLISECONDS)
}

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [TunShadow::class])
class VpnServiceTest : ServiceTestBase() {
    @Test
    fun startConnectsAndShowsLatency() {
        connect()
        val latency = (state as ConnectedState).latencyMs!!
        // Each recorded text is the one shown before that state arrived, so the list lags the
        // states by one.
        assertEquals(listOf("正在连接", "正在启动：启动 Xray", "已连接"), seen.drop(1).map { it.second })
        assertEquals("已连接 · ${latency}ms", text())
        // Under the default settings the tunnel gets a single catch-all route.
        assertEquals(listOf("0.0.0.0/0"), TunShadow.routes)
        // The measured latency is also stored in the profile's health record.
        assertEquals(latency, ProfileHealth(app).recordFor(TestSupport.profile(port = server.localPort)).latencyMs)
    }

    @Test
    fun failedStartReconnectsWithBackoff() {
        // Kept so the test can restore it and let a later attempt succeed.
        val tun = TunShadow.tun
        TunShadow.tun = null
        start()
        TestSupport.idleUntil { state == ReconnectingState("启动失败", 1) }
        assertEquals("正在重连（第 1 次）：启动失败", text())
        val delays = BackoffPolicy(13).values
        // The first retry is scheduled after exactly the table's first delay.
        assertEquals(delays[0], pending())
        advance(delays[0])
        TestSupport.idleUntil { state == ReconnectingState("启动失败", 2) }
        assertEquals("正在重连（第 2 次）：启动失败", text())
        assertEquals(delays[1], pending())
        // Restored before the second delay runs out, so the third attempt establishes the tunnel
        // and connects.
        TunShadow.tun = tun
        advance(delays[1])
        TestSupport.idleUntil { (state as? ConnectedState)?.latencyMs != null }
    }

    @Test
    fun networkChangeReconnectsOnlyWhenSwitchedOn() {
        connect(TestSupport.settings("p1", network = false))
        val connected = state
        val cm = app.getSystemService(ConnectivityManager::class.java)
        // The service registers exactly one network callback; single() fails if it registers none
        // or several.
        val callback = shadowOf(cm).networkCallbacks.single()
        fun join(id: Int) {
            val network = ShadowNetwork.newInstance(id)
            val caps = ShadowNetworkCapabilities.newInstance()
            shadowOf(caps).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
            shadowOf(cm).setNetworkCapabilities(network, caps)
            callback.onAvailable(network)
            // Two seconds pass after each network appears, so any delayed handling runs before the
            // next step.
            advance(2_000)
        }
        join(101)
        join(102)
        TestSupport.idleUntil { true }
        // With network=false, two new networks leave the connected state untouched.
        assertEquals(connected, state)
        // The saved settings omit network = false.
        store.save(TestSupport.settings("p1", running = true))
        join(103)
        TestSupport.idleUntil { state == ReconnectingState("底层网络变化", 1) }
        assertEquals("正在重连（第 1 次）：底层网络变化", text())
        advance(1_000)
        TestSupport.idleUntil { (state as? ConnectedState)?.latencyMs != null }
    }

    @Test
    fun screenOnReconnectsOnlyWhenSwitchedOn() {
        connect(TestSupport.settings("p1", wake = false))
        val connected = state
        app.sendBroadcast(Intent(Intent.ACTION_SCREEN_ON))
        TestSupport.idleUntil { true }
        assertEquals(connected, state)
        store.save(TestSupport.settings("p1", running = true))
        app.sendBroadcast(Intent(Intent.ACTION_SCREEN_ON))
        TestSupport.idleUntil { state == ReconnectingState("唤醒恢复", 1) }
        advance(1_000)
        TestSupport.idleUntil { (state as? ConnectedState)?.latencyMs != null }
    }

    @Test
    fun revokeEndsInErrorAndStopsService() {
        connect()
        // The activity is set up before the revoke so its button can be read afterwards.
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        service.onRevoke()
        TestSupport.idleUntil { state is ErrorState }
        assertEquals(ErrorState("VPN_REVOKED", "系统 VPN 授权已撤销", false), state)
        // Revoking also clears the wish to run, so nothing restarts the tunnel.
        assertFalse(store.current().desiredRunning)
        assertTrue(shadowOf(service).isStoppedBySelf)
        assertNull(shadowOf(service).lastForegroundNotification)
        assertEquals("连接", main.findViewById<Button>(R.id.connectButton).text.toString())
    }

    @Test
    fun stopDisconnectsAndStopsService() {
        connect()
        // A stop command with startId 2, sent to the running service.
        controller.withIntent(Intent(app, CarTunnelService::class.java).setAction(CarTunnelService.ACTION_STOP)).startCommand(0, 2)
        TestSupport.idleUntil { state == Disconnected }
        // The last two published states must be Stopping and then Disconnected, with nothing
        // between them.
        assertEquals(listOf(Stopping, Disconnected), seen.takeLast(2).map { it.first })
        assertFalse(store.current().desiredRunning)
        assertTrue(shadowOf(service).isForegroundStopped)
        assertEquals(0, shadowOf(app.getSystemService(NotificationManager::class.java)).size())
        assertTrue(shadowOf(service).isStoppedBySelf)
        // Stopping unregisters the network callback found by the network test.
        assertTrue(shadowOf(app.getSystemService(ConnectivityManager::class.java)).networkCallbacks.isEmpty())
    }
}
