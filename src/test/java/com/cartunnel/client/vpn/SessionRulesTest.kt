/*
 * Robolectric tests for the rules a VPN session keeps. The bypass-LAN routes must fill the IPv4
 * space around the reserved ranges exactly. A start older than the running session must change
 * nothing. A repeated start for the connected profile must keep the session. Reconnect attempts
 * past the end of the backoff table must keep waiting the table's last delay.
 */
package com.cartunnel.client.vpn

import app.settings.BackoffPolicy
import app.vpn.state.Cidr
import app.vpn.state.PrivateRanges
import app.vpn.state.ReconnectingState
import app.vpn.state.VpnController
import app.vpn.state.VpnSessionManager
import com.cartunnel.client.TestSupport
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [TunShadow::class])
class SessionRulesTest : ServiceTestBase() {
    @Test
    fun bypassLanRoutesEverythingButTheReservedRanges() {
        val service = Robolectric.buildService(CarTunnelService::class.java).create().get()
        // TunShadow records each addRoute call, so the routes this call requests can be read back
        // from TunShadow.routes.
        VpnController(service).establishTunnel(true)
        // Reserved ranges are turned into the same "address/prefix" strings that TunShadow
        // records, so both lists parse the same way.
        val reserved = PrivateRanges.reserved.map { (it as Cidr).let { c -> "${c.address}/${c.prefix}" } }
        // Routes and reserved ranges together tile all of IPv4 once, each block aligned to its prefix.
        val blocks = (TunShadow.routes + reserved).map { cidr ->
            val (address, prefix) = cidr.split("/")
            address.split(".").fold(0L) { v, octet -> v * 256 + octet.toLong() } to (1L shl (32 - prefix.toInt()))
        }.sortedBy { it.first }
        var next = 0L
        for ((start, size) in blocks) {
            // Each sorted block must begin where the previous one ended, so a gap or an overlap
            // fails here.
            assertEquals(next, start)
            // A block is aligned when its start is a multiple of its size, e.g. 167772160 = 10 ×
            // 16777216.
            assertEquals(0L, start % size)
            next += size
        }
        // The sizes must sum to 2^32 = 4294967296, the whole IPv4 space.
        assertEquals(1L shl 32, next)
    }

    @Test
    fun staleStartIsDropped() {
        connect()
        val connected = state
        // A start of generation 0, older than the running session's, that fails for good.
        val stale = CoroutineScope(Dispatchers.Main).launch { VpnSessionManager.runStart(service.coordinator, 0L, "gone", 1, true, true) }
        // The job runs on the main looper, so idleUntil drives it to completion.
        TestSupport.idleUntil { stale.isCompleted }
        assertEquals(connected, state)
        assertTrue(store.current().desiredRunning)
        assertFalse(shadowOf(service).isStoppedBySelf)
    }

    @Test
    fun startOfTheConnectedProfileKeepsTheSession() {
        connect()
        val connected = state
        val shown = text()
        // A second start command with flags 0 and startId 2, carrying the same profile as the
        // first.
        controller.withIntent(startIntent()).startCommand(0, 2)
        TestSupport.idleUntil { true }
        assertEquals(connected, state)
        assertEquals(shown, text())
        // A second tunnel build would have added another route.
        assertEquals(1, TunShadow.routes.size) // one interface only
    }

    @Test
    fun attemptsPastTheLastDelayKeepIt() {
        // With no tun file, establish() returns null, so every start attempt fails.
        TunShadow.tun = null
        start()
        val delays = BackoffPolicy(13).values
        // Each attempt waits for ReconnectingState to show that attempt number, reads the
        // scheduled delay, then advances the clock by that delay.
        val waited = (1..delays.size + 2).map { attempt ->
            TestSupport.idleUntil { state == ReconnectingState("启动失败", attempt) }
            pending().also { advance(it) }
        }
        // For a table of, say, [1000, 2000], the expected list is [1000, 2000, 2000, 2000].
        assertEquals(delays.toList() + delays.last() + delays.last(), waited)
    }
}
