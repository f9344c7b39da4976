/*
 * Tests of the rules behind the main screen's actions, on plain objects and on MainActivity.
 * TokenIssuer spaces each action's tokens 700 ms apart and allows one token in flight per action.
 * PendingTracker gives one connect claim at a time with a rising generation. NodeStore removes a
 * profile with its selection and health record, defers an active one until forceRemove, and rolls
 * back when a save throws. The activity tests check that deleting a running profile stops the
 * tunnel first, with a 15 s limit, and that some connect attempts start no service.
 */
package com.cartunnel.client

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import app.model.NodeOutcome
import app.model.VmessWsProfile
import app.profile.PendingTracker
import app.profile.TokenIssuer
import app.settings.SettingsStore
import app.vpn.state.ConnectedState
import app.vpn.state.Disconnected
import com.cartunnel.client.TestSupport.app
import com.cartunnel.client.TestSupport.profile
import com.cartunnel.client.TestSupport.seed
import com.cartunnel.client.TestSupport.settings
import com.cartunnel.client.ui.MainActivity
import com.cartunnel.client.vpn.CarTunnelService
import java.time.Duration
import java.util.concurrent.TimeUnit
import model.ProfileStore
import node.NodeStore
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowSystemClock
import org.robolectric.shadows.ShadowVpnService

/** The rules the main screen's jobs rest on: action tokens, the connect claim, the delete outcomes. */
@RunWith(RobolectricTestRunner::class)
class MainRulesTest {
    private val home = profile()
    private val work = profile("p2", "Work")

    private fun open(): MainActivity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()
    private fun dialog() = ShadowDialog.getLatestDialog() as AlertDialog
    private fun AlertDialog.message() = findViewById<TextView>(android.R.id.message)!!.text.toString()
    private fun MainActivity.status() = status.text.toString()
    /**
     * Advances the clock that TokenIssuer's spacing is measured against.
     */
    private fun later(ms: Long) = ShadowSystemClock.advanceBy(Duration.ofMillis(ms))

    /** Row menu → 删除 on [row], then confirms; returns the confirmation dialog. */
    private fun confirmDelete(activity: MainActivity, row: Int): AlertDialog {
        // Opens the row's menu; entry 3 of the menu list is the delete action.
        activity.findViewById<LinearLayout>(R.id.profileList).getChildAt(row).findViewById<View>(R.id.menuButton).performClick()
        val menu = dialog()
        menu.listView.performItemClick(menu.listView.adapter.getView(3, null, menu.listView), 3, 3L)
        idle()
        val confirm = dialog()
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle()
        return confirm
    }

    @Test
    fun tokenIsRefusedWithin700msOfTheLastOne() {
        val tokens = TokenIssuer()
        // Issue and release happen at the same instant here, so the 700 ms spacing counts from
        // that instant.
        tokens.release(tokens.issue("connect")!!)
        later(699)
        // At 699 ms the same action is refused but a different action is not, so spacing is kept
        // per action name.
        assertNull(tokens.issue("connect"))
        assertNotNull(tokens.issue("import"))
        later(1)
        // At exactly 700 ms the action is allowed again.
        assertNotNull(tokens.issue("connect"))
    }

    @Test
    fun tokenIsRefusedWhileInFlightAndOnlyItsOwnReleaseFreesIt() {
        val tokens = TokenIssuer()
        val first = tokens.issue("delete")!!
        later(5_000)
        // After five seconds the unreleased token still blocks its action.
        assertNull(tokens.issue("delete"))
        tokens.release(first)
        val second = tokens.issue("delete")!!
        later(5_000)
        // Releasing the old first token again does not free the second one; only the release of
        // the token in flight counts.
        tokens.release(first)
        assertNull(tokens.issue("delete"))
        tokens.release(second)
        // Each new token carries a higher generation than the one before it.
        assertTrue(tokens.issue("delete")!!.generation > second.generation)
    }

    @Test
    fun pendingTrackerGivesOneClaimAtATime() {
        val tracker = PendingTracker()
        val claim = tracker.claim("p1")!!
        // A claim for another profile is refused while one is pending.
        assertNull(tracker.claim("p2"))
        assertEquals(claim, tracker.pending)
        tracker.pending = null
        // Clearing pending frees the tracker, and the next claim's generation is one above the
        // previous claim's.
        assertEquals(claim.generation + 1, tracker.claim("p1")!!.generation)
    }

    /** A NodeStore over plain values; [failSave] makes the second save (the removal) throw. */
    private class Stores(var profiles: List<VmessWsProfile>, var current: String?, failSave: Boolean = false) {
        /**
         * Each seeded id starts with one health record.
         */
        val health = mutableMapOf<String, String?>("p1" to "h1", "p2" to "h2")
        private var saves = 0
        val store = NodeStore(
            { profiles },
            { if (failSave && saves++ == 0) error("disk full"); profiles = it },
            { current }, { current = it },
            { health[it] }, { health.remove(it) }, { id, h -> health[id] = h },
        )
    }

    @Test
    fun removeDeletesProfileSelectionAndHealth() {
        val s = Stores(listOf(profile(), profile("p2")), "p1")
        // This removal deletes at once; the selection clears because it pointed at the removed
        // profile, and its health record goes too.
        assertEquals(NodeOutcome.NodeDeleted("p1"), s.store.remove("p1", null, true))
        assertEquals(listOf("p2"), s.profiles.map { it.id })
        assertNull(s.current)
        assertEquals(setOf("p2"), s.health.keys)
        // An unknown id fails.
        assertEquals(NodeOutcome.Failed, s.store.remove("p9", null, true))
    }

    @Test
    fun activeProfileWaitsForForceRemove() {
        val s = Stores(listOf(profile()), "p1")
        // forceRemove fails when no removal is pending.
        assertEquals(NodeOutcome.Failed, s.store.forceRemove())
        // This call only records p1 as pending and returns Success; the list is untouched until
        // forceRemove.
        assertEquals(NodeOutcome.Success, s.store.remove("p1", "p1", false))
        assertEquals("p1", s.store.pendingRemoval)
        assertEquals(1, s.profiles.size)
        assertEquals(NodeOutcome.NodeDeleted("p1"), s.store.forceRemove())
        assertTrue(s.profiles.isEmpty())
    }

    @Test
    fun failedRemovalPutsEverythingBack() {
        val s = Stores(listOf(profile()), "p1", failSave = true)
        // The save throws, so the profile list, the selection and the health record are all
        // restored.
        assertEquals(NodeOutcome.Failed, s.store.remove("p1", null, true))
        assertEquals(listOf("p1"), s.profiles.map { it.id })
        assertEquals("p1", s.current)
        assertEquals("h1", s.health["p1"])
    }

    @Test
    fun deletingRunningProfileStopsTunnelFirstEvenWhenAnotherIsSelected() {
        // p1 is running; tapping row 1 selects p2 before row 0 is deleted.
        seed(listOf(home, work), settings("p1", running = true))
        SettingsStore.of(app).tunnelState.value = ConnectedState("p1", 0, null)
        val activity = open()
        activity.findViewById<LinearLayout>(R.id.profileList).getChildAt(1).performClick()
        val confirm = confirmDelete(activity, 0)
        // The confirm button changes to its disconnecting label, a stop request goes to the
        // service, and both profiles stay stored for now.
        assertEquals("正在断开", confirm.getButton(DialogInterface.BUTTON_POSITIVE).text.toString())
        assertEquals(CarTunnelService.ACTION_STOP, shadowOf(app).nextStartedService.action)
        assertEquals(2, ProfileStore(app).load().size)
        // Once the settings say not running and the state is Disconnected, the pending delete
        // completes: p1 is removed and p2 stays selected.
        SettingsStore.of(app).save(settings("p2", running = false))
        SettingsStore.of(app).tunnelState.value = Disconnected
        idle()
        assertEquals("节点已删除", activity.status())
        assertEquals(listOf(work), ProfileStore(app).load())
        assertEquals("p2", SettingsStore.of(app).current().currentProfileId)
    }

    @Test
    fun stopNotComingWithin15sKeepsProfile() {
        seed(listOf(home), settings("p1", running = true))
        SettingsStore.of(app).tunnelState.value = ConnectedState("p1", 0, null)
        val activity = open()
        val confirm = confirmDelete(activity, 0)
        // Just under 15 s, the button is still disabled.
        ShadowLooper.idleMainLooper(14_900, TimeUnit.MILLISECONDS)
        assertFalse(confirm.getButton(DialogInterface.BUTTON_POSITIVE).isEnabled)
        // At 15 s the delete gives up: the message changes, the profile is kept, and the dialog
        // stays open with its button enabled again and relabelled.
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS)
        assertEquals("断开超时，节点已保留。请确认 VPN 已停止后重试。", confirm.message())
        assertEquals(listOf(home), ProfileStore(app).load())
        assertTrue(confirm.isShowing)
        assertEquals("断开并删除", confirm.getButton(DialogInterface.BUTTON_POSITIVE).text.toString())
        assertTrue(confirm.getButton(DialogInterface.BUTTON_POSITIVE).isEnabled)
    }

    @Test
    fun connectWithoutCurrentProfileAsksForOne() {
        // The settings name no current profile.
        seed(listOf(home), settings(null))
        val activity = open()
        activity.findViewById<Button>(R.id.connectButton).performClick()
        assertEquals("请先导入或选择节点", activity.status())
        // No service is started, and the button stays enabled with its idle label.
        assertNull(shadowOf(app).nextStartedService)
        assertTrue(activity.button.isEnabled)
        assertEquals("连接", activity.button.text.toString())
    }

    @Test
    fun connectWhileAnotherClaimIsPendingEndsItsAction() {
        seed(listOf(home))
        val activity = open()
        // A claim for p2 taken beforehand blocks the connect, and the connect token is given back,
        // so connectToken is null.
        assertNotNull(activity.actions.pendingTracker.claim("p2"))
        activity.button.performClick()
        assertNull(shadowOf(app).nextStartedService)
        assertTrue(activity.button.isEnabled)
        assertNull(activity.actions.connectToken)
    }

    @Test
    fun refusedConsentStartsNothing() {
        seed(listOf(home))
        // A non-null prepare result makes the activity ask for VPN consent before anything starts.
        ShadowVpnService.setPrepareResult(Intent("android.net.vpn.CONSENT"))
        val activity = open()
        activity.button.performClick()
        val asked = shadowOf(activity).nextStartedActivityForResult
        assertEquals("等待 VPN 授权", activity.button.text.toString())
        // Cancelling consent ends with a status message, no started service, no pending claim and
        // the idle button label.
        shadowOf(activity).receiveResult(asked.intent, Activity.RESULT_CANCELED, null)
        ShadowLooper.idleMainLooper(250, TimeUnit.MILLISECONDS)
        assertEquals("未获得系统 VPN 授权，请重试连接并允许", activity.status())
        assertNull(shadowOf(app).nextStartedService)
        assertNull(activity.actions.pendingTracker.pending)
        assertEquals("连接", activity.button.text.toString())
    }
}
