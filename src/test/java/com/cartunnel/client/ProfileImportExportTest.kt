/*
 * Exercises file import, paste import and export end to end from MainActivity. Picker and creator
 * intents are captured from the shadow activity and answered with file URIs inside a
 * TemporaryFolder. The import helper waits past the screen's 700 ms gap between actions, clicks
 * import, checks the prompt text, then answers the launched intent; menu and rowMenu open list
 * dialogs and pick entries by index. Outcomes are checked through the status text, ProfileStore
 * contents and the current profile id in SettingsStore. Export takes two steps: a confirmation
 * must be accepted before the creator is launched, and the pending export text must be cleared
 * after every outcome.
 */
package com.cartunnel.client

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ResolveInfo
import android.net.Uri
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.LinearLayout
import androidx.appcompat.app.AlertDialog
import app.model.VmessWsProfile
import app.settings.SettingsStore
import app.support.SupportUtils
import com.cartunnel.client.profile.VmessCodec
import com.cartunnel.client.ui.MainActivity
import java.io.File
import java.util.concurrent.TimeUnit
import model.ProfileStore
import org.json.JSONArray
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper

/** Import a file, paste import and export: from the main screen, as a user does them. */
@RunWith(RobolectricTestRunner::class)
class ProfileImportExportTest {
    /**
     * Gives each test a fresh folder; its files back the URIs handed to the screen, and it is
     * removed after the test.
     */
    @get:Rule val tmp = TemporaryFolder()
    private val a = TestSupport.profile("a", "Alpha")
    /**
     * b differs from a in id, name and port 8443, so merged or exported lists show which profile
     * came from where.
     */
    private val b = TestSupport.profile("b", "Beta", port = 8443)

    private fun open() = Robolectric.buildActivity(MainActivity::class.java).setup().get()
    private fun MainActivity.text() = status.text.toString()
    private fun stored() = ProfileStore(TestSupport.app).load()
    private fun current() = SettingsStore.of(TestSupport.app).current().currentProfileId
    private fun file(text: String) = Uri.fromFile(tmp.newFile().apply { writeText(text) })
    /**
     * Builds a JSON array in the format SupportUtils exports, so tests can append broken or
     * repeated entries to it.
     */
    private fun json(vararg profiles: VmessWsProfile) = JSONArray().apply { profiles.forEach { put(SupportUtils.profileToJson(it)) } }
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()
    private fun latest() = ShadowDialog.getLatestDialog() as AlertDialog
    /**
     * Depth-first search for the first EditText in a view tree; the paste dialog's field is found
     * by type rather than by id.
     */
    private fun View.input(): EditText? =
        this as? EditText ?: (this as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { g.getChildAt(it).input() } }

    /** Answers the document picker or creator the screen launched with [uri] (null: cancelled). */
    private fun MainActivity.answer(uri: Uri?): Intent {
        // Fails with "nothing launched" when the screen started no activity for a result.
        val started = checkNotNull(shadowOf(this).nextStartedActivityForResult) { "nothing launched" }
        // A null uri answers as RESULT_CANCELED with no data; otherwise RESULT_OK carries the uri
        // as the intent's data.
        shadowOf(this).receiveResult(started.intent, if (uri == null) Activity.RESULT_CANCELED else Activity.RESULT_OK, uri?.let { Intent().setData(it) })
        return started.intent
    }

    private fun MainActivity.importFile(uri: Uri?): Intent {
        // Moving the looper clock one second ahead keeps this click from being dropped as too soon
        // after the previous action.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS) // past the 700 ms between two actions
        findViewById<View>(R.id.importButton).performClick()
        assertEquals("请选择配置文件", text())
        return answer(uri)
    }

    /**
     * Taps entry index of the latest list dialog, then runs the looper so whatever that choice
     * opens is shown.
     */
    private fun pick(index: Int) = latest().listView.let { it.performItemClick(it.adapter.getView(index, null, it), index, index.toLong()) }.also { idle() }

    /**
     * In the nodes menu, index 1 opens paste import and 2 exports all profiles.
     */
    private fun MainActivity.menu(index: Int) = findViewById<View>(R.id.nodesButton).performClick().also { pick(index) }

    /**
     * In the row menu, index 2 exports that row's profile as a vmess link; index 1 also leads to
     * an export confirmation.
     */
    private fun MainActivity.rowMenu(row: Int, index: Int) {
        findViewById<LinearLayout>(R.id.profileList).getChildAt(row).findViewById<View>(R.id.menuButton).performClick()
        pick(index)
    }

    /** Confirms the export question (nothing is launched before) and answers the document creator. */
    private fun MainActivity.confirmExport(uri: Uri?): Intent {
        // peek leaves the queue intact; nothing may be launched before the user confirms.
        assertNull(shadowOf(this).peekNextStartedActivityForResult())
        latest().getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle()
        return answer(uri)
    }

    @Test
    fun importsAPickedFile() {
        val activity = open()
        // bad is b with port 0, which fails validation.
        val bad = SupportUtils.profileToJson(b).put("port", 0)
        // The file lists a, bad, a again and b; a and b are stored, and the invalid entry and the
        // repeated a are the two skipped.
        val pick = activity.importFile(file(json(a).put(bad).put(SupportUtils.profileToJson(a)).put(SupportUtils.profileToJson(b)).toString()))
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, pick.action)
        // The picker accepts JSON, plain text and URI lists.
        assertEquals(listOf("application/json", "text/plain", "text/uri-list"), pick.getStringArrayExtra(Intent.EXTRA_MIME_TYPES)!!.toList())
        assertEquals("已导入 2 个节点，跳过 2 个", activity.text())
        assertEquals(listOf(a, b), stored())
        // With nothing stored before, the first imported profile becomes current.
        assertEquals("a", current())
        assertEquals(2, activity.findViewById<LinearLayout>(R.id.profileList).childCount)
    }

    @Test
    fun everyImportOutcomeEndsTheImport() {
        TestSupport.seed(listOf(b))
        val activity = open()
        // Cancel, unreadable file, no valid entries, single object and link list each end with
        // their own status and leave the screen ready for the next import.
        activity.importFile(null)
        assertEquals("已取消导入", activity.text())
        activity.importFile(Uri.fromFile(File(tmp.root, "missing.json")))
        assertEquals("无法读取配置文件", activity.text())
        // An object holding only an id yields no valid profile, so the store stays [b].
        activity.importFile(file("[{\"id\":\"x\"}]"))
        assertEquals("文件中没有有效节点", activity.text())
        assertEquals(listOf(b), stored())
        // A lone JSON object, not wrapped in an array, is also accepted.
        activity.importFile(file(SupportUtils.profileToJson(a).toString()))
        assertEquals("已导入 1 个节点", activity.text())
        activity.importFile(file("\n  ${VmessCodec.encode(a)} \r\nvmess://bad\n\n"))
        assertEquals("已导入 1 个节点，跳过 1 个", activity.text())
        assertEquals(listOf("Beta", "Alpha", "Alpha"), stored().map { it.name })
        // A profile was already current, so imports append after it without changing the
        // selection.
        assertEquals("b", current())
    }

    @Test
    fun importFallsBackToGetContentThenToPaste() {
        val activity = open()
        // With checkActivities(true), intents that nothing resolves cannot be started, so with no
        // picker the screen points the user to paste import.
        shadowOf(TestSupport.app).checkActivities(true)
        activity.findViewById<View>(R.id.importButton).performClick()
        assertEquals("系统没有文件选择器，请使用配置菜单中的粘贴导入", activity.text())
        val getContent = Intent(Intent.ACTION_GET_CONTENT).addCategory(Intent.CATEGORY_OPENABLE).setType("*/*")
        val picker = ResolveInfo().apply { activityInfo = ActivityInfo().apply { packageName = "picker"; name = "picker.Pick" } }
        shadowOf(TestSupport.app.packageManager).addResolveInfoForIntent(getContent, picker)
        val pick = activity.importFile(file(SupportUtils.profileToJson(a).toString()))
        assertEquals(Intent.ACTION_GET_CONTENT, pick.action)
        assertEquals("*/*", pick.type)
        assertEquals(listOf(a), stored())
    }

    @Test
    fun pastesProfiles() {
        val activity = open()
        activity.menu(1)
        val dialog = latest()
        // The blank line is ignored and the bad link skipped; a and b are imported in the order of
        // the text.
        dialog.window!!.decorView.input()!!.setText("${VmessCodec.encode(a)}\n\nvmess://bad\n${VmessCodec.encode(b)}")
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // A successful paste closes the dialog.
        assertFalse(dialog.isShowing)
        assertEquals("已导入 2 个节点，跳过 1 个", activity.text())
        assertEquals(listOf("Alpha", "Beta"), stored().map { it.name })
        // Decoded links get fresh ids, so the current id is compared with the stored first profile
        // instead of a's id.
        assertEquals(stored()[0].id, current())
    }

    @Test
    fun badPasteKeepsTheDialogOpen() {
        TestSupport.seed(listOf(b))
        val activity = open()
        activity.menu(1)
        val dialog = latest()
        val input = dialog.window!!.decorView.input()!!
        // Sets the text, presses the positive button and returns the error shown on the field.
        fun submit(text: String): String {
            input.setText(text)
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
            return input.error.toString()
        }
        assertEquals("请先粘贴配置", submit(" \n "))
        // Unlike file import, one invalid entry in a pasted array rejects the whole paste with
        // that field's message.
        assertEquals("配置无效：端口需在 1 到 65535", submit(json(a).put(SupportUtils.profileToJson(b).put("id", "c").put("port", 0)).toString()))
        // Two entries with the same id are rejected as invalid rather than merged.
        assertEquals("配置无效，请粘贴 JSON 或 vmess:// 配置", submit(json(a, a).toString()))
        // Text that is neither JSON nor a decodable link yields the nothing-to-import error.
        assertEquals("没有可导入的节点", submit("hello\nvmess://bad"))
        assertTrue(dialog.isShowing)
        assertEquals(listOf(b), stored())
    }

    @Test
    fun exportsAllAsJsonAndOneAsVmess() {
        TestSupport.seed(listOf(a, b))
        val activity = open()
        activity.menu(2)
        // The confirmation gives the count of 2 and warns that the file holds UUIDs in plain text.
        assertEquals("将导出 2 个节点。文件含明文 UUID，请妥善保管。", latest().findViewById<android.widget.TextView>(android.R.id.message)!!.text.toString())
        val all = File(tmp.root, "all.json")
        val create = activity.confirmExport(Uri.fromFile(all))
        assertEquals(Intent.ACTION_CREATE_DOCUMENT, create.action)
        assertEquals("application/json", create.type)
        // All profiles export as JSON under this file name; a single profile exports as text with
        // its own name.
        assertEquals("cartunnel-profiles.json", create.getStringExtra(Intent.EXTRA_TITLE))
        assertEquals("已导出", activity.text())
        // Reading the file back with parseProfiles gives a and b with their ids intact.
        assertEquals(listOf(a, b), SupportUtils.parseProfiles(all.readText()))
        // exportText holds the pending content only between confirmation and the creator's answer;
        // it is cleared once writing ends.
        assertNull(activity.actions.exportText)

        activity.rowMenu(1, 2)
        val one = File(tmp.root, "b.txt")
        val createVmess = activity.confirmExport(Uri.fromFile(one))
        assertEquals("text/plain", createVmess.type)
        assertEquals("cartunnel-vmess.txt", createVmess.getStringExtra(Intent.EXTRA_TITLE))
        // A vmess link carries no profile id, so the decoded fields are rebuilt with b's id before
        // comparing.
        val link = VmessCodec.decode(one.readText())
        assertEquals(b, VmessWsProfile(b.id, link.name, link.server, link.port, link.uuid, link.wsHost, link.wsPath))
    }

    @Test
    fun exportSaysWhenItCannotWrite() {
        val activity = open()
        activity.menu(2)
        // With no profiles, export only reports there is nothing to export.
        assertEquals("暂无节点可导出", activity.text())
        TestSupport.seed(listOf(a))
        // The profile was stored after the activity opened, so refreshUi reloads it into the list.
        activity.refreshUi()
        activity.rowMenu(0, 1)
        // A path inside a directory that does not exist makes the write fail.
        activity.confirmExport(Uri.fromFile(File(tmp.root, "no/such/dir.json")))
        assertEquals("导出失败，文件未写入", activity.text())
        assertNull(activity.actions.exportText)
        activity.rowMenu(0, 1)
        activity.confirmExport(null)
        assertEquals("已取消导出", activity.text())
        // With no document creator registered, confirming cannot launch anything, and the screen
        // reports it cannot create the file.
        shadowOf(TestSupport.app).checkActivities(true) // no document creator
        activity.rowMenu(0, 2)
        latest().getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle()
        assertEquals("系统无法创建导出文件", activity.text())
        assertNull(activity.actions.exportText)
    }
}
