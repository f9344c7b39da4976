/*
 * Drives MainActivity under Robolectric through the main screen's user flows: listing stored
 * profiles, editing, selecting, latency testing, deleting, clearing, connecting after VPN consent,
 * auto-connect and disconnecting. Each test seeds profile and settings storage through TestSupport
 * before building a fresh activity with open(). It then acts through views, list dialogs and the
 * shadow activity's queue of started intents. Steps that post dialogs or refreshes call idle() so
 * the main looper runs them before the assertions, while work finishing on other threads is
 * awaited with idleUntil. Tunnel state is shared through SettingsStore.of(app).tunnelState, which
 * the screen observes and which tests set directly or through a started CarTunnelService.
 */
package com.cartunnel.client

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import app.settings.SettingsStore
import app.vpn.state.AwaitingPermission
import app.vpn.state.ConnectedState
import app.vpn.state.Disconnected
import com.cartunnel.client.TestSupport.app
import com.cartunnel.client.TestSupport.idleUntil
import com.cartunnel.client.TestSupport.profile
import com.cartunnel.client.TestSupport.seed
import com.cartunnel.client.TestSupport.settings
import com.cartunnel.client.ui.MainActivity
import com.cartunnel.client.ui.ProfileEditActivity
import com.cartunnel.client.vpn.CarTunnelService
import java.io.File
import model.ProfileStore
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowVpnService

/** The main screen's jobs, each from MainActivity's start as a user runs it. */
@RunWith(RobolectricTestRunner::class)
class MainScreenTest {
    /**
     * home takes every TestSupport default (id p1, name Home, loopback server, port 443); work
     * differs only in id p2 and name Work, so row order and the current marker are what tell them
     * apart.
     */
    private val home = profile()
    private val work = profile("p2", "Work")

    /**
     * setup() takes the activity through create, start and resume, so the screen reads stored
     * profiles and settings here; seeding must come before open().
     */
    private fun open(): MainActivity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
    /**
     * Rows are found by child index of profileList, so index i follows the order the profiles were
     * stored in.
     */
    private fun MainActivity.row(i: Int) = findViewById<LinearLayout>(R.id.profileList).getChildAt(i)
    private fun MainActivity.text(id: Int) = findViewById<TextView>(id).text.toString()
    private fun View.text(id: Int) = findViewById<TextView>(id).text.toString()
    /**
     * Each dialog is read right after the action that showed it, so the latest dialog is the one
     * that action opened.
     */
    private fun dialog() = ShadowDialog.getLatestDialog() as AlertDialog
    /**
     * Taps entry i of a list-style AlertDialog by building that entry's view from the adapter and
     * clicking it; in the row menu, index 0 opens the editor and 3 asks to delete.
     */
    private fun AlertDialog.pick(i: Int) = listView.performItemClick(listView.adapter.getView(i, null, listView), i, i.toLong())
    /**
     * Runs only tasks already posted to the main looper, such as dialog follow-ups and list
     * refreshes; it does not wait for work on other threads.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    @Test
    fun opensWithStoredProfilesCurrentMarkedButtonsAbove() {
        // The settings name p2 as current, so Work gets the filled marker and Home the empty one.
        seed(listOf(home, work), settings("p2"))
        val activity = open()
        val list = activity.findViewById<LinearLayout>(R.id.profileList)
        assertEquals(2, list.childCount)
        assertEquals("○ Home", activity.row(0).text(R.id.profileName))
        assertEquals("● Work", activity.row(1).text(R.id.profileName))
        // The address line is server:port, here the loopback address from TestSupport and port
        // 443; the row status starts as the untested text.
        assertEquals("${home.server}:443", activity.row(0).text(R.id.profileAddress))
        assertEquals("未测试", activity.row(0).text(R.id.profileStatus))
        assertEquals(View.GONE, activity.findViewById<View>(R.id.emptyText).visibility)
        assertEquals("未连接", activity.text(R.id.status))
        assertEquals("连接", activity.text(R.id.connectButton))
        val root = activity.findViewById<LinearLayout>(R.id.root)
        // The list is nested inside another child of root, so that child's position is what the
        // buttons are ranked against.
        val listIndex = root.indexOfChild(list.parent as View)
        for (id in listOf(R.id.connectButton, R.id.importButton, R.id.nodesButton, R.id.addButton, R.id.settingsButton)) {
            var v = activity.findViewById<View>(id)
            // Climbs from each button to the direct child of root that holds it, so buttons
            // grouped in rows of their own are still ranked by their top-level position.
            while (v.parent !== root) v = v.parent as View
            assertTrue(root.indexOfChild(v) < listIndex)
        }
        // Overwrites the stored profiles file with truncated JSON; a second activity must then
        // open and show the unreadable-profiles status rather than fail.
        File(app.filesDir, "profiles.json").writeText("[{\"id\": \"x\", \"name\": ")
        assertEquals("节点无法读取", open().text(R.id.status))
    }

    @Test
    fun editFromRowMenuSavesAndRefreshes() {
        seed(listOf(home))
        val activity = open()
        activity.row(0).findViewById<View>(R.id.menuButton).performClick()
        dialog().pick(0)
        // The editor is started for a result, so the launch is taken from the shadow's queue
        // instead of running.
        val started = shadowOf(activity).nextStartedActivityForResult
        assertEquals(ProfileEditActivity::class.java.name, started.intent.component!!.className)
        assertEquals("p1", started.intent.getStringExtra(ProfileEditActivity.EXTRA_PROFILE_ID))
        // Building the editor from the captured intent lets it load p1 through the profile id
        // extra.
        val editor = Robolectric.buildActivity(ProfileEditActivity::class.java, started.intent).setup().get()
        val name = editor.findViewById<EditText>(R.id.nameInput)
        assertEquals("Home", name.text.toString())
        name.setText("Renamed")
        editor.findViewById<View>(R.id.saveButton).performClick()
        assertEquals(Activity.RESULT_OK, shadowOf(editor).resultCode)
        // The shadow does not hand the editor's result back on its own; receiveResult delivers
        // RESULT_OK so the main screen reloads the list and shows the saved status.
        shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK, Intent())
        assertEquals("节点已保存", activity.text(R.id.status))
        // seed made the only profile current by default, which is why the renamed row carries the
        // filled marker.
        assertEquals("● Renamed", activity.row(0).text(R.id.profileName))
    }

    @Test
    fun tapRowSelectsProfile() {
        seed(listOf(home, work))
        val activity = open()
        // Tapping the row body, not one of its buttons, stores p2 as currentProfileId and redraws
        // both markers.
        activity.row(1).performClick()
        assertEquals("p2", SettingsStore.of(app).current().currentProfileId)
        assertEquals("已选择 Work", activity.text(R.id.status))
        assertEquals("● Work", activity.row(1).text(R.id.profileName))
        assertEquals("○ Home", activity.row(0).text(R.id.profileName))
    }

    @Test
    fun rowTestShowsLatencyAndIgnoresSecondTap() {
        // A loopback listener on a free port lets the latency test's connection succeed; use
        // closes it when the block ends.
        TestSupport.listener().use { server ->
            seed(listOf(profile(port = server.localPort)))
            val activity = open()
            activity.row(0).findViewById<View>(R.id.testButton).performClick()
            // The job is captured to prove the second tap leaves it in place; pingGeneration stays
            // 1 because only one test was started.
            val job = activity.pingJob
            assertEquals("测试中", activity.row(0).text(R.id.profileStatus))
            activity.row(0).findViewById<View>(R.id.testButton).performClick()
            assertTrue(job === activity.pingJob && activity.pingGeneration == 1L)
            // The latency test completes off the main thread, so the looper is run repeatedly
            // until pingJob is cleared.
            idleUntil { activity.pingJob == null }
            // Latency varies per run, so texts are matched by pattern; the status allows an
            // optional space before ms, the row text does not.
            assertTrue(activity.text(R.id.status), Regex("节点可用 · \\d+ ?ms").matches(activity.text(R.id.status)))
            assertTrue(Regex("可用 · \\d+ms · .+").matches(activity.row(0).text(R.id.profileStatus)))
        }
    }

    @Test
    fun unreachableRowTestFails() {
        // Opens a listener and closes it at once to get a port on which nothing now listens, so
        // the connection is refused.
        val port = TestSupport.listener().use { it.localPort }
        seed(listOf(profile(port = port)))
        val activity = open()
        activity.row(0).findViewById<View>(R.id.testButton).performClick()
        idleUntil { activity.pingJob == null }
        assertEquals("节点不可达，请检查网络或服务端", activity.text(R.id.status))
        assertEquals("测试失败", activity.row(0).text(R.id.profileStatus))
    }

    @Test
    fun deleteFromRowMenu() {
        seed(listOf(home, work))
        val activity = open()
        activity.row(1).findViewById<View>(R.id.menuButton).performClick()
        // Delete asks for confirmation rather than removing at once, hence idle() before reading
        // the new dialog.
        dialog().pick(3)
        idle()
        val confirm = dialog()
        assertEquals("删除", confirm.getButton(DialogInterface.BUTTON_POSITIVE).text.toString())
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle()
        assertEquals("节点已删除", activity.text(R.id.status))
        // Only Work is removed; Home is still stored unchanged.
        assertEquals(listOf(home), ProfileStore(app).load())
        assertEquals(1, activity.findViewById<LinearLayout>(R.id.profileList).childCount)
    }

    @Test
    fun clearAllBehindConfirmation() {
        seed(listOf(home, work))
        val activity = open()
        // clearAll is an options menu item; the next assertion shows nothing is removed until the
        // confirmation is accepted.
        shadowOf(activity).clickMenuItem(R.id.clearAll)
        assertEquals(2, ProfileStore(app).load().size)
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle()
        assertEquals(emptyList<Any>(), ProfileStore(app).load())
        // Clearing also resets the current profile to null, and the empty text appears.
        assertNull(SettingsStore.of(app).current().currentProfileId)
        assertEquals(0, activity.findViewById<LinearLayout>(R.id.profileList).childCount)
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.emptyText).visibility)
    }

    @Test
    fun connectAfterConsentStartsServiceAndFollowsState() {
        seed(listOf(home))
        // A non-null prepare result means consent is still needed, so the connect button launches
        // this intent instead of starting the service.
        val consent = Intent("android.net.vpn.CONSENT")
        ShadowVpnService.setPrepareResult(consent)
        val activity = open()
        activity.findViewById<Button>(R.id.connectButton).performClick()
        val asked = shadowOf(activity).nextStartedActivityForResult
        assertEquals(consent.action, asked.intent.action)
        // Consent now reads as held, so when the result comes back the repeated check passes and
        // the start command is sent.
        ShadowVpnService.setPrepareResult(null)
        shadowOf(activity).receiveResult(asked.intent, Activity.RESULT_OK, Intent())
        idle()
        // The start command goes out through the application, so it is read from the application's
        // shadow, not the activity's.
        val service = shadowOf(app).nextStartedService
        assertEquals(CarTunnelService.ACTION_START, service.action)
        assertEquals("p1", service.getStringExtra(CarTunnelService.EXTRA_PROFILE_ID))
        // Consent withdrawn before the service starts: it waits for consent and stops.
        ShadowVpnService.setPrepareResult(consent)
        // Robolectric does not run started services, so the service is built and given its start
        // intent by hand.
        Robolectric.buildService(CarTunnelService::class.java, service).create().startCommand(0, 1)
        idleUntil { SettingsStore.of(app).tunnelState.value == AwaitingPermission }
        // While awaiting permission, the button still offers to connect.
        assertEquals("连接", activity.text(R.id.connectButton))
        // The screen observes tunnelState, so setting ConnectedState with latency 42 shows 42ms in
        // the status and switches the button to disconnect.
        SettingsStore.of(app).tunnelState.value = ConnectedState("p1", 0, 42)
        idle()
        assertEquals("已连接 · 42ms", activity.text(R.id.status))
        assertEquals("断开", activity.text(R.id.connectButton))
    }

    @Test
    fun autoConnectOnStartNeedsConsentHeld() {
        seed(listOf(home), settings("p1", autoConnect = true))
        open()
        // With autoConnect on but consent not held, opening starts no service; once prepare
        // returns null, the next open starts it for p1.
        assertNull(shadowOf(app).nextStartedService)
        ShadowVpnService.setPrepareResult(null)
        open()
        assertEquals("p1", shadowOf(app).nextStartedService.getStringExtra(CarTunnelService.EXTRA_PROFILE_ID))
    }

    @Test
    fun disconnectStopsTunnel() {
        // Settings want the tunnel running and tunnelState reports connected, so the screen opens
        // with the disconnect button.
        seed(listOf(home), settings("p1", running = true))
        SettingsStore.of(app).tunnelState.value = ConnectedState("p1", 0, null)
        val activity = open()
        activity.findViewById<Button>(R.id.connectButton).performClick()
        // The click sends ACTION_STOP and shows the disconnecting text at once, before the service
        // handles it.
        assertEquals("正在断开", activity.text(R.id.status))
        val stop = shadowOf(app).nextStartedService
        assertEquals(CarTunnelService.ACTION_STOP, stop.action)
        // Running the stop command publishes Disconnected and clears desiredRunning; the screen
        // then returns to the idle texts with the connect button enabled.
        Robolectric.buildService(CarTunnelService::class.java, stop).create().startCommand(0, 1)
        idleUntil { SettingsStore.of(app).tunnelState.value == Disconnected }
        assertEquals(false, SettingsStore.of(app).current().desiredRunning)
        assertEquals("未连接", activity.text(R.id.status))
        assertEquals("连接", activity.text(R.id.connectButton))
        assertTrue(activity.findViewById<Button>(R.id.connectButton).isEnabled)
    }
}
