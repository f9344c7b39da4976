/*
 * Robolectric tests of the profile editor on its own. Each test builds ProfileEditActivity from an
 * intent that names a stored profile id, or no id for a new profile. The tests check that invalid
 * input puts an error on each field and stores nothing, and that saving an edited profile keeps
 * its place in the list. They also check that a failed write keeps the edits, and when leaving
 * asks before discarding. Extension helpers fill, save, cancel and press up on the editor, and
 * read each field's error and text. idle runs the main looper after clicks that open dialogs.
 */
package com.cartunnel.client

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.os.Looper
import android.view.View
import androidx.appcompat.app.AlertDialog
import com.cartunnel.client.TestSupport.app
import com.cartunnel.client.TestSupport.profile
import com.cartunnel.client.TestSupport.seed
import com.cartunnel.client.ui.ProfileEditActivity
import java.io.File
import java.util.concurrent.TimeUnit
import model.ProfileStore
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast

/** The editor's validation display, its store rules and its unsaved-edits check. */
@RunWith(RobolectricTestRunner::class)
class EditorRulesTest {
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * A null id opens an empty editor; setup runs the activity through its start-up lifecycle.
     */
    private fun editor(id: String? = null): ActivityController<ProfileEditActivity> = Robolectric.buildActivity(
        ProfileEditActivity::class.java, Intent(app, ProfileEditActivity::class.java).putExtra(ProfileEditActivity.EXTRA_PROFILE_ID, id),
    ).setup()

    private fun ProfileEditActivity.fill(vararg values: String) =
        fields.values.zip(values).forEach { (field, value) -> field.setText(value) }

    private fun ProfileEditActivity.save() = findViewById<View>(R.id.saveButton).performClick()
    /**
     * Maps each field key to its error text, or to null when the field shows no error.
     */
    private fun ProfileEditActivity.errors() = fields.mapValues { it.value.error?.toString() }
    private fun ProfileEditActivity.texts() = fields.values.map { it.text.toString() }
    private fun ProfileEditActivity.cancel() = findViewById<View>(R.id.cancelButton).performClick().also { idle() }
    private fun ProfileEditActivity.up() = shadowOf(this).clickMenuItem(android.R.id.home).also { idle() }
    private fun latest() = ShadowDialog.getLatestDialog() as AlertDialog?

    @Test
    fun eachErrorShowsOnItsFieldAndNothingIsStored() {
        seed(emptyList())
        val editor = editor().get()
        // Each field gets a value its rule rejects: a blank name, a host with a space, port 70000
        // above 65535, a malformed UUID, a WebSocket host with a space and a path without a
        // leading slash.
        editor.fill("", "bad host", "70000", "not-a-uuid", "a b", "ws")
        editor.save()
        val all = mapOf(
            "name" to "节点名需为 1 到 40 个字符", "server" to "服务器必须是域名或 IPv4 地址", "port" to "端口需在 1 到 65535",
            "uuid" to "UUID 格式无效", "wsHost" to "WebSocket Host 必须是域名或 IPv4 地址",
            "wsPath" to "WebSocket 路径必须以 / 开头、不含空白且不超过 256 字符",
        )
        assertEquals(all, editor.errors())

        // An empty name and a port that is no number; a second save at once is throttled.
        editor.fill("  ", "vpn.example.com", "abc", profile().uuid, "example.com", "/ws")
        editor.save()
        // This save comes at once and is throttled, so every field still shows the errors from the
        // first save.
        assertEquals(all, editor.errors())
        // After a second of looper time the next save runs: only the blank name and the
        // non-numeric port still fail, and the other fields clear.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        editor.save()
        assertEquals(all.mapValues { (k, v) -> v.takeIf { k == "name" || k == "port" } }, editor.errors())
        assertFalse(editor.isFinishing)
        assertTrue(ProfileStore(app).load().isEmpty())
    }

    @Test
    fun savingAnEditedProfileReplacesItInPlace() {
        val other = profile(id = "p2", name = "Other")
        seed(listOf(profile(), other))
        val editor = editor("p1").get()
        // An existing profile loads into the fields, with the port shown as text.
        assertEquals(listOf("Home", profile().server, "443", profile().uuid, "example.com", "/ws"), editor.texts())
        // Surrounding spaces are trimmed on save, and the edited profile keeps its first place
        // ahead of p2.
        editor.fields.getValue("name").setText(" Work ")
        editor.save()
        assertEquals(Activity.RESULT_OK, shadowOf(editor).resultCode)
        assertEquals(listOf(profile(name = "Work"), other), ProfileStore(app).load())
    }

    @Test
    fun aFailedSaveSaysSoAndKeepsTheEdits() {
        seed(emptyList())
        // A directory in place of the profiles file makes the write fail.
        File(app.filesDir, "profiles.json").apply { delete(); mkdirs() }
        val editor = editor().get()
        editor.fill("Office", "vpn.example.com", "8080", profile().uuid, "example.com", "/ws")
        editor.save()
        // A failed write shows a toast and keeps the editor open with its text, still counted as
        // unsaved.
        assertEquals("保存失败，修改仍保留，请重试", ShadowToast.getTextOfLatestToast())
        assertFalse(editor.isFinishing)
        assertEquals("Office", editor.fields.getValue("name").text.toString())
        assertTrue(editor.hasUnsavedEdits())
    }

    @Test
    fun withoutChangesCancelAndUpJustFinish() {
        seed(listOf(profile()))
        val untouched = editor("p1").get()
        untouched.cancel()
        assertTrue(untouched.isFinishing)

        val reverted = editor("p1").get()
        // Changing a field and changing it back counts as no change, so the check compares values,
        // not edit events.
        reverted.fields.getValue("port").setText("8443")
        reverted.fields.getValue("port").setText("443")
        reverted.up()
        assertTrue(reverted.isFinishing)
        // Neither exit showed any dialog.
        assertNull(latest())
    }

    @Test
    fun keepEditingKeepsTheDraftAndAsksAgain() {
        seed(listOf(profile()))
        val controller = editor("p1")
        controller.get().fields.getValue("port").setText("8443")
        controller.get().cancel()
        // The negative button keeps editing: the dialog closes, the flag clears and the editor
        // stays open.
        latest()!!.getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        idle()
        assertFalse(latest()!!.isShowing || controller.get().dialogShowing || controller.get().isFinishing)

        // The draft outlives a re-creation of the screen; up asks again, and discarding stores nothing.
        controller.recreate()
        val editor = controller.get()
        assertEquals("8443", editor.fields.getValue("port").text.toString())
        editor.up()
        assertTrue(latest()!!.isShowing && editor.dialogShowing)
        // Discarding leaves the store holding the original profile.
        latest()!!.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle()
        assertTrue(editor.isFinishing)
        assertEquals(listOf(profile()), ProfileStore(app).load())
    }
}
