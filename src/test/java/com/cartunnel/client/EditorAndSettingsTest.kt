/*
 * Robolectric tests that drive the profile editor and the settings screen from the main screen the
 * way a user would, by clicking views, dialog rows and dialog buttons. The main looper is idled
 * after each step so that posted work and dialogs appear. An editor is opened through the
 * config-menu dialog or through the add button. The intent the main screen started for a result is
 * used to build a new ProfileEditActivity. Its result is then delivered back with receiveResult,
 * so the main screen's status can be checked. Data is seeded through TestSupport and read back
 * through ProfileStore and SettingsStore.
 */
package com.cartunnel.client

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import app.profile.ProfileDialogListener
import app.settings.SettingsStore
import com.cartunnel.client.TestSupport.app
import com.cartunnel.client.TestSupport.profile
import com.cartunnel.client.TestSupport.seed
import com.cartunnel.client.TestSupport.settings
import com.cartunnel.client.ui.MainActivity
import com.cartunnel.client.ui.ProfileEditActivity
import com.cartunnel.client.ui.SettingsActivity
import model.ProfileStore
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** The editor's and the settings screen's jobs, each reached from the main screen as a user would. */
@RunWith(RobolectricTestRunner::class)
class EditorAndSettingsTest {
    /**
     * Runs the tasks already due on the main looper; dialogs and listeners posted by a click show
     * up only after this.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()
    /**
     * The most recently shown dialog; each step reads it right after the click that opens it.
     */
    private fun dialog() = ShadowDialog.getLatestDialog() as AlertDialog
    private fun status(main: MainActivity) = main.findViewById<TextView>(R.id.status).text.toString()

    /**
     * Clicks a list-dialog row by building its view from the adapter and firing the item click
     * with position i as its id.
     */
    private fun clickItem(dialog: AlertDialog, i: Int) {
        val list = dialog.listView
        list.performItemClick(list.adapter.getView(i, null, list), i, i.toLong())
        idle()
    }

    /** Opens the editor from the config menu or the add button; builds it from the intent started for a result. */
    private fun openEditor(main: MainActivity, menu: Boolean): Pair<ProfileEditActivity, Intent> {
        if (menu) {
            main.findViewById<View>(R.id.nodesButton).performClick()
            idle()
            clickItem(dialog(), 0) // 手工新增
        } else {
            main.findViewById<View>(R.id.addButton).performClick()
        }
        // Both paths start the editor for a result; the same intent builds the editor and is
        // returned so the result can be delivered back later.
        val intent = shadowOf(main).nextStartedActivityForResult.intent
        return Robolectric.buildActivity(ProfileEditActivity::class.java, intent).setup().get() to intent
    }

    /**
     * Fields are filled in the editor's own field order; zip stops at the shorter list, so passing
     * fewer values leaves the later fields as they are.
     */
    private fun fill(editor: ProfileEditActivity, vararg values: String) =
        editor.fields.values.zip(values).forEach { (field, value) -> field.setText(value) }

    @Test
    fun addByHandFromConfigMenu() {
        seed(emptyList())
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val (editor, intent) = openEditor(main, menu = true)
        // A new profile starts with every field empty except the path, which starts as /.
        assertEquals(listOf("", "", "", "", "", "/"), editor.fields.values.map { it.text.toString() })
        fill(editor, "Office", "vpn.example.com", "8080", "0F8E3C5A-1B2D-4E6F-8A9B-0C1D2E3F4A5B", "example.com", "/ws")
        editor.findViewById<View>(R.id.saveButton).performClick()

        assertTrue(editor.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(editor).resultCode)
        val stored = ProfileStore(app).load().single()
        // The record is stored under the id the draft already held.
        assertEquals(editor.draft.draftId, stored.id)
        // The name and server are stored as typed, the port becomes an Int and the UUID is
        // lowercased.
        assertEquals(listOf("Office", "vpn.example.com", 8080, "0f8e3c5a-1b2d-4e6f-8a9b-0c1d2e3f4a5b"),
            listOf(stored.name, stored.server, stored.port, stored.uuid))
        // The result is delivered by hand; the main screen's status and its empty-list text change
        // only once the result arrives.
        shadowOf(main).receiveResult(intent, Activity.RESULT_OK, null)
        idle()
        assertEquals("节点已保存", status(main))
        assertEquals(View.GONE, main.findViewById<View>(R.id.emptyText).visibility)
    }

    @Test
    fun backWithEditsAsksBeforeDiscarding() {
        seed(emptyList())
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val (editor, intent) = openEditor(main, menu = false)
        // A single changed field is enough to count as an unsaved edit.
        editor.fields.getValue("name").setText("Draft")
        editor.onBackPressedDispatcher.onBackPressed()
        idle()

        val dialog = dialog()
        // Back does not finish the editor while the discard dialog is showing.
        assertTrue(dialog.isShowing && editor.dialogShowing && !editor.isFinishing)
        // The discard button uses the danger colour, and focus starts on the negative button.
        assertEquals(editor.getColor(R.color.severity_danger),
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).currentTextColor)
        assertTrue(dialog.getButton(DialogInterface.BUTTON_NEGATIVE).isFocused)
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle()

        // Discarding finishes the editor without storing anything, and the main screen then shows
        // no saved status.
        assertTrue(editor.isFinishing)
        assertFalse(editor.dialogShowing)
        assertTrue(ProfileStore(app).load().isEmpty())
        // The editor's result code, whatever it is, is passed on unchanged.
        shadowOf(main).receiveResult(intent, shadowOf(editor).resultCode, null)
        idle()
        assertNotEquals("节点已保存", status(main))
    }

    @Test
    fun settingsSwitchesShowAndStoreTheSettings() {
        seed(listOf(profile()), settings("p1", autoReconnect = false, wake = false, bypassLan = true))
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        main.findViewById<View>(R.id.settingsButton).performClick()
        val intent = shadowOf(main).nextStartedActivity
        val screen = Robolectric.buildActivity(SettingsActivity::class.java, intent).setup().get()
        val store = SettingsStore.of(app)
        with(screen) {
            // The switch order is auto-connect, auto-reconnect, network, wake, bypass LAN;
            // auto-reconnect, wake and bypass LAN match the seeded values.
            assertEquals(listOf(false, false, true, false, true),
                listOf(autoConnect, autoReconnect, networkReconnect, wakeReconnect, bypassLan).map { it.isChecked })
        }

        // A plain switch is written to the store as soon as it is clicked.
        screen.autoReconnect.performClick()
        assertTrue(store.current().autoReconnect)

        // Turning auto-connect on waits for the confirmation (InputConfirmListener's settings form).
        screen.autoConnect.performClick()
        idle()
        // Until the dialog is confirmed, neither the switch nor the stored setting turns on.
        assertFalse(screen.autoConnect.isChecked || store.current().autoConnect)
        val confirm = dialog()
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle()
        assertTrue(screen.autoConnect.isChecked && store.current().autoConnect && !confirm.isShowing)

        // While the tunnel is wanted running, bypass LAN is locked to its stored value.
        store.save(settings("p1", running = true, autoConnect = true, bypassLan = true))
        idle()
        assertFalse(screen.bypassLan.isEnabled)
        // The checked state is changed directly on the disabled switch; the later save from the
        // wake click still stores bypass LAN as true, and the switch is set back to checked.
        screen.bypassLan.isChecked = false
        screen.wakeReconnect.performClick()
        idle()
        assertEquals(settings("p1", running = true, autoConnect = true, wake = false, bypassLan = true), store.current())
        assertTrue(screen.bypassLan.isChecked)
    }

    @Test
    fun licencesListTheShippedFilesAndShowTheChosenText() {
        // Opened directly, with no intent from the main screen.
        val screen = Robolectric.buildActivity(SettingsActivity::class.java).setup().get()
        screen.findViewById<View>(R.id.licensesButton).performClick()
        idle()
        val list = dialog()
        // Reads every row's label from the list adapter.
        val names = (0 until list.listView.adapter.count).map { list.listView.adapter.getItem(it).toString() }
        assertEquals(listOf("AndroidX.txt", "Guava-listenablefuture.txt", "JetBrains-annotations.txt", "Kotlin.txt",
            "kotlinx.coroutines.txt"), names)
        clickItem(list, names.indexOf("Kotlin.txt"))
        // Choosing a row shows that file's text in a new dialog.
        assertTrue(licenceText().contains("Apache License"))

        // A listener over a file name that does not exist, invoked as if row 0 were chosen, shows
        // the unreadable-licence message instead of any text.
        ProfileDialogListener(screen, listOf("missing.txt"), 1).onClick(null, 0)
        idle()
        assertEquals("许可证文本不可读取", licenceText())
    }

    private fun licenceText(): String {
        // The text sits two levels down in the dialog's custom frame: the frame's first child,
        // then that child's first child.
        val custom = dialog().findViewById<ViewGroup>(androidx.appcompat.R.id.custom)!!
        return ((custom.getChildAt(0) as ViewGroup).getChildAt(0) as TextView).text.toString()
    }
}
