package com.cartunnel.client.ui

import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.widget.EditText
import android.widget.Toast
import androidx.activity.OnBackPressedCallback
import androidx.activity.OnBackPressedDispatcher
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import app.model.ValidationError
import app.model.VmessWsProfile
import app.profile.ConfigMenuListener
import app.profile.DialogShowListener
import app.profile.InsetsPaddingListener
import app.profile.ProfileDraftViewModel
import app.profile.ProfileEditDismissListener
import app.profile.ProfileTextWatcher
import app.profile.ZeroArgRef
import app.support.SupportUtils
import com.cartunnel.client.R
import model.ProfileStore

/** Adds a profile (no id given) or edits the one whose id it is opened with. */
class ProfileEditActivity : AppCompatActivity() {
    lateinit var draft: ProfileDraftViewModel
    lateinit var fields: LinkedHashMap<String, EditText>
    @JvmField var dialogShowing = false
    private var profileId: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_profile_edit)
        InsetsPaddingListener.pad(findViewById(R.id.root))
        draft = ViewModelProvider(this)[ProfileDraftViewModel::class.java]
        profileId = intent.getStringExtra(EXTRA_PROFILE_ID)
        title = if (profileId == null) "新增节点" else "编辑节点"
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        fields = linkedMapOf(
            "name" to findViewById(R.id.nameInput),
            "server" to findViewById(R.id.serverInput),
            "port" to findViewById(R.id.portInput),
            "uuid" to findViewById(R.id.uuidInput),
            "wsHost" to findViewById(R.id.wsHostInput),
            "wsPath" to findViewById(R.id.wsPathInput),
        )
        if (draft.savedValues == null) draft.savedValues = loadValues()
        fields.values.zip(draft.editedValues ?: draft.savedValues).forEach { (field, value) -> field.setText(value as String) }
        fields.values.forEach { it.addTextChangedListener(ProfileTextWatcher(this)) }
        findViewById<View>(R.id.saveButton).setOnClickListener { save() }
        findViewById<View>(R.id.cancelButton).setOnClickListener { backCall(1).invoke() }
        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                if (hasUnsavedEdits()) showDiscardDialog() else finish()
            }
        })
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId != android.R.id.home) return super.onOptionsItemSelected(item)
        backCall(2).invoke()
        return true
    }

    private fun backCall(kind: Int) = ZeroArgRef(
        0, onBackPressedDispatcher, OnBackPressedDispatcher::class.java, "onBackPressed", "onBackPressed()V", 0, kind,
    )

    /** The fields as stored for the edited profile, or the defaults of a new one. */
    private fun loadValues(): List<String> {
        val profile = profileId?.let { id -> runCatching { ProfileStore(this).load() }.getOrNull()?.find { it.id == id } }
            ?: return listOf("", "", "", "", "", "/")
        return listOf(profile.name, profile.server, profile.port.toString(), profile.uuid, profile.wsHost, profile.wsPath)
    }

    fun hasUnsavedEdits() = draft.editedValues != null && draft.editedValues != draft.savedValues

    private fun showDiscardDialog() {
        if (dialogShowing) return
        dialogShowing = true
        val dialog = AlertDialog.Builder(this)
            .setTitle("放弃修改？")
            .setMessage("未保存的修改将会丢失。")
            .setPositiveButton("放弃", ConfigMenuListener(this, 2))
            .setNegativeButton("继续编辑", null)
            .create()
        dialog.setOnShowListener(DialogShowListener(dialog, this))
        dialog.setOnDismissListener(ProfileEditDismissListener(this))
        dialog.show()
    }

    /** Shows each validation error on its field; a valid profile is stored and the editor closes. */
    fun save() {
        val token = draft.tokens.issue("save") ?: return
        try {
            val values = fields.mapValues { it.value.text.toString().trim() }
            val profile = VmessWsProfile(
                profileId ?: draft.draftId, values.getValue("name"), values.getValue("server"),
                values.getValue("port").toIntOrNull() ?: 0, values.getValue("uuid").lowercase(),
                values.getValue("wsHost"), values.getValue("wsPath"),
            )
            fields.values.forEach { it.error = null }
            val errors = SupportUtils.collectErrors(profile).filterIsInstance<ValidationError>()
            errors.forEach { fields[it.field]?.error = it.message }
            if (errors.isNotEmpty()) return
            try {
                val store = ProfileStore(this)
                val stored = store.load()
                store.save(if (stored.any { it.id == profile.id }) stored.map { if (it.id == profile.id) profile else it } else stored + profile)
            } catch (e: Exception) {
                Toast.makeText(this, "保存失败，修改仍保留，请重试", Toast.LENGTH_LONG).show()
                return
            }
            setResult(RESULT_OK)
            finish()
        } finally {
            draft.tokens.release(token)
        }
    }

    companion object {
        const val EXTRA_PROFILE_ID = "profileId"
    }
}
