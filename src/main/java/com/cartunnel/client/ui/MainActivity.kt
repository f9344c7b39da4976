/*
 * Runs the main screen. It shows the tunnel state published in SettingsStore, starts and stops
 * CarTunnelService, and lists, imports and exports the stored profiles. onCreate wires the views,
 * result launchers and click listeners by kind number, then collects tunnelState and the settings
 * flow, so each change redraws the status, the button and the list. Connect and import steps hold
 * ActionTokens kept in the MainActions view model. The connect token and the pendingTracker claim
 * together decide when profiles may be edited and when the button is redrawn. Imports, from a file
 * or pasted text, pass through parseImport and then storeImport.
 */
package com.cartunnel.client.ui

import android.content.Intent
import android.net.Uri
import android.net.VpnService
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.activity.result.ActivityResultCallback
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import app.model.ParseResult
import app.model.ProfileHealth
import app.model.VmessWsProfile
import app.profile.ActionToken
import app.profile.ConfigMenuListener
import app.profile.ExportClickListener
import app.profile.ImportFileCallback
import app.profile.InsetsPaddingListener
import app.profile.IsNotEmptyFunction
import app.profile.LatencyProbe
import app.profile.MainClickListener
import app.profile.MainResultCallback
import app.profile.MainActions
import app.profile.ProfileListAdapter
import app.profile.ApplySettingsContinuation
import app.profile.StatusCheckCoroutine
import app.profile.TrimStringFunction
import app.profile.ValueMapper
import app.settings.SettingsStore
import app.support.SupportUtils
import app.vpn.state.AwaitingPermission
import app.vpn.state.ConnectedState
import app.vpn.state.Disconnected
import app.vpn.state.ErrorState
import app.vpn.state.ReconnectingState
import app.vpn.state.StartingState
import app.vpn.state.Stopping
import app.vpn.state.TunnelSettings
import app.vpn.state.TunnelState
import com.cartunnel.client.R
import model.ProfileStore
import com.cartunnel.client.profile.VmessCodec
import com.cartunnel.client.vpn.CarTunnelService
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import org.json.JSONArray

/** The main screen: the tunnel's state, the connect button and the stored profiles. */
class MainActivity : AppCompatActivity() {
    lateinit var status: TextView
    lateinit var button: Button
    /**
     * Held in a ViewModel, so the tokens, the pending claim and the export text survive activity
     * recreation.
     */
    lateinit var actions: MainActions
    lateinit var importLauncher: ActivityResultLauncher<Array<String>>
    lateinit var fallbackImportLauncher: ActivityResultLauncher<String>
    lateinit var jsonExportLauncher: ActivityResultLauncher<String>
    lateinit var vmessExportLauncher: ActivityResultLauncher<String>
    lateinit var vpnPermissionLauncher: ActivityResultLauncher<Intent>
    private lateinit var editorLauncher: ActivityResultLauncher<Intent>
    private lateinit var adapter: ProfileListAdapter

    /** The running row test; a newer test or a delete bumps [pingGeneration] so a late result is dropped. */
    @JvmField var pingJob: Job? = null
    @JvmField var pingGeneration = 0L
    @JvmField val latencyProbe = LatencyProbe()

    /**
     * lazy, so each is built only on first use, after the activity has its Context; onCreate
     * triggers the health one through profileHealth().
     */
    private val store by lazy { ProfileStore(this) }
    private val health by lazy { ProfileHealth(this) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        InsetsPaddingListener.pad(findViewById(R.id.root))
        status = findViewById(R.id.status)
        button = findViewById(R.id.connectButton)
        // ViewModelProvider returns the same MainActions instance across recreation of this
        // activity.
        actions = ViewModelProvider(this)[MainActions::class.java]
        // The adapter shares the same ProfileHealth instance that profileHealth() returns, so test
        // marks and results are visible to the rows.
        adapter = ProfileListAdapter(this, findViewById(R.id.profileList), profileHealth())
        // Two import launchers, OpenDocument and GetContent, both go to ImportFileCallback, with
        // kinds 0 and 1.
        importLauncher = registerForActivityResult(ActivityResultContracts.OpenDocument(), callback(ImportFileCallback(this, 0)))
        fallbackImportLauncher = registerForActivityResult(ActivityResultContracts.GetContent(), callback(ImportFileCallback(this, 1)))
        jsonExportLauncher = registerForActivityResult(ActivityResultContracts.CreateDocument("application/json"), callback(MainResultCallback(this, 1)))
        vmessExportLauncher = registerForActivityResult(ActivityResultContracts.CreateDocument("text/plain"), callback(MainResultCallback(this, 2)))
        // MainResultCallback kinds: 0 handles VPN consent, 1 JSON export, 2 vmess export and 3 the
        // editor result.
        vpnPermissionLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult(), callback(MainResultCallback(this, 0)))
        editorLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult(), callback(MainResultCallback(this, 3)))
        findViewById<View>(R.id.importButton).setOnClickListener(MainClickListener(this, 0))
        findViewById<View>(R.id.nodesButton).setOnClickListener(MainClickListener(this, 1))
        findViewById<View>(R.id.addButton).setOnClickListener(MainClickListener(this, 2))
        findViewById<View>(R.id.settingsButton).setOnClickListener(MainClickListener(this, 3))
        // The connect button is MainClickListener kind 4; autoConnect triggers the same listener.
        button.setOnClickListener(MainClickListener(this, 4))
        // The state is shown first, so that a profile file that can't be read keeps its message.
        lifecycleScope.launch { settingsStore().tunnelState.collect { applyState(it) } }
        // The settings StateFlow emits its current value at once, so refreshUi runs on start and
        // again after every save.
        lifecycleScope.launch { ApplySettingsContinuation(this@MainActivity).run() }
        // Runs only on first creation, so recreating the activity never repeats the automatic
        // connect.
        if (savedInstanceState == null) autoConnect()
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menu.add(Menu.NONE, R.id.clearAll, Menu.NONE, "清空全部节点")
        return true
    }

    /** The overflow menu's clear-all asks first; ConfigMenuListener kind 1 clears. */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Other items go to the default handling.
        if (item.itemId != R.id.clearAll) return super.onOptionsItemSelected(item)
        AlertDialog.Builder(this)
            .setTitle("清空全部节点？")
            .setMessage("将删除本机保存的全部节点配置，删除后无法恢复。")
            .setPositiveButton("清空", ConfigMenuListener(this, 1))
            .setNegativeButton("取消", null)
            .show()
        return true
    }

    @Suppress("UNCHECKED_CAST")
    private fun <O> callback(callback: ActivityResultCallback<*>) = callback as ActivityResultCallback<O>

    fun profileStore() = store

    fun settingsStore() = SettingsStore.of(this)

    fun profileHealth() = health

    fun profileList() = adapter

    fun openEditor(profileId: String?) {
        // A null profileId is passed as the extra unchanged; the result returns through
        // MainResultCallback kind 3.
        editorLauncher.launch(Intent(this, ProfileEditActivity::class.java).putExtra(ProfileEditActivity.EXTRA_PROFILE_ID, profileId))
    }

    /** Nothing is being connected, disconnected or claimed, so profiles may change. */
    fun isEditable() = actions.pendingTracker.pending == null && actions.connectToken == null

    /**
     * Also writes the refusal to the status line, so callers only need the Boolean.
     */
    fun canEditProfiles(): Boolean = isEditable().also { if (!it) status.text = "请等待连接操作结束" }

    /**
     * Returns the issuer's token for action, or null when it issues none.
     */
    fun beginAction(action: String): ActionToken? = actions.tokens.issue(action)

    fun endImport() {
        // The token is released before the field is cleared, so the issuer can hand the action out
        // again.
        actions.importToken?.let { actions.tokens.release(it) }
        actions.importToken = null
    }

    fun endConnect() {
        actions.connectToken?.let { actions.tokens.release(it) }
        actions.connectToken = null
        // renderButton does nothing while connectToken is set, so the field is cleared first.
        renderButton()
    }

    fun clearVpnPending() {
        // Takes the same lock as connectNode, so a claim cannot be taken and cleared at the same
        // time.
        synchronized(actions.pendingTracker) { actions.pendingTracker.pending = null }
        endConnect()
    }

    /** Starts the VPN service with the claimed profile, if the claim of [generation] is still the pending one. */
    fun connectNode(generation: Long) {
        // The claim is taken and nulled under the lock only when the generations match. With
        // pending generation 5 and a call for 4, nothing starts and the pending claim stays.
        val claim = synchronized(actions.pendingTracker) {
            actions.pendingTracker.pending?.takeIf { it.generation == generation }?.also { actions.pendingTracker.pending = null }
        }
        if (claim != null) {
            status.text = "正在连接"
            ContextCompat.startForegroundService(
                this,
                Intent(this, CarTunnelService::class.java).setAction(CarTunnelService.ACTION_START)
                    .putExtra(CarTunnelService.EXTRA_PROFILE_ID, claim.profileId),
            )
        }
        // Runs whether or not a claim was taken, so the connect token is released in every case.
        endConnect()
    }

    /** Asks the service to stop; false when there is nothing to stop. The action ends once the tunnel is idle. */
    fun requestDisconnect(): Boolean {
        if (!isVpnRunning()) return false
        startService(Intent(this, CarTunnelService::class.java).setAction(CarTunnelService.ACTION_STOP))
        return true
    }

    /**
     * Counts as running unless the tunnel is Disconnected and also not wanted. A Disconnected
     * tunnel with desiredRunning true still counts as running.
     */
    fun isVpnRunning() = !(settingsStore().tunnelState.value == Disconnected && !settingsStore().current().desiredRunning)

    /** Asks the tunnel to stop if it still runs, then waits until it is idle and no longer wanted. */
    suspend fun awaitVpnStopped() {
        // The result is ignored; the wait below is what ends the call.
        requestDisconnect()
        @Suppress("UNCHECKED_CAST")
        settingsStore().tunnelState.first(StatusCheckCoroutine(this, null) as suspend (TunnelState) -> Boolean)
    }

    fun applySettings(settings: TunnelSettings) {
        // The settings argument is unused; refreshUi reads the store again itself.
        refreshUi()
    }

    fun refreshProfiles() {
        // A load failure shows a message and an empty list, so rows from an earlier load do not
        // stay on screen.
        val profiles = try {
            profileStore().load()
        } catch (e: Exception) {
            status.text = "节点无法读取"
            emptyList()
        }
        // The selected row comes from the stored settings, not from MainActions.selectedId.
        adapter.submit(profiles, settingsStore().current().currentProfileId)
        findViewById<View>(R.id.emptyText).visibility = if (profiles.isEmpty()) View.VISIBLE else View.GONE
    }

    fun refreshUi() {
        refreshProfiles()
        renderButton()
    }

    fun exportProfiles(profiles: List<VmessWsProfile>, vmess: Boolean) {
        AlertDialog.Builder(this)
            .setTitle(if (vmess) "导出 VMess URI" else "导出 JSON")
            .setMessage("将导出 ${profiles.size} 个节点。文件含明文 UUID，请妥善保管。")
            .setPositiveButton("导出", ExportClickListener(this, vmess, profiles))
            .setNegativeButton("取消", null)
            .show()
    }

    /** Writes the prepared export text to the chosen document, then forgets it. */
    fun handleDocumentUri(uri: Uri?) {
        val text = actions.exportText
        // Cleared before the checks, so a cancelled or failed pick never reuses old text on a
        // later export.
        actions.exportText = null
        if (uri == null || text == null) {
            status.text = "已取消导出"
            return
        }
        status.text = try {
            // "wt" truncates the document, so a shorter export leaves no old bytes behind. A null
            // stream becomes an IllegalStateException, caught below.
            checkNotNull(contentResolver.openOutputStream(uri, "wt")).use { it.write(text.toByteArray(Charsets.UTF_8)) }
            "已导出"
        } catch (e: Exception) {
            "导出失败，文件未写入"
        }
    }

    /**
     * Profiles in imported or pasted text: a JSON array, one JSON object, or vmess:// lines. Bad
     * vmess lines are dropped and counted; so are bad or repeated array entries unless [strict],
     * where any bad JSON entry fails the whole text.
     */
    fun parseImport(text: String, strict: Boolean): ParseResult {
        val trimmed = text.trim()
        // The non-strict array path leaves counting drops and choosing the first id to
        // parseProfileArray.
        if (trimmed.startsWith("[") && !strict) return SupportUtils.parseProfileArray(JSONArray(trimmed))
        if (trimmed.startsWith("[") || trimmed.startsWith("{")) {
            // Strict text or a single object must parse as a whole. first() throws on an empty
            // list, and both callers treat any exception as a failed import.
            val profiles = SupportUtils.parseProfiles(trimmed) as List<VmessWsProfile>
            return ParseResult(profiles, profiles.first().id, 0)
        }
        val lines = trimmed.split("\n").map { TrimStringFunction.trimmer.invoke(it) as String }
            .filter { IsNotEmptyFunction.notEmptyChecker.invoke(it) as Boolean }
        val profiles = lines.mapNotNull { runCatching { VmessCodec.decode(it) }.getOrNull() }
        // For example, three links with one undecodable give two profiles, dropped 1 and the first
        // decoded id. Text with no decodable line gives an empty list, which both callers reject.
        return ParseResult(profiles, profiles.firstOrNull()?.id, lines.size - profiles.size)
    }

    /** Saves imported profiles (replacing those with the same id) and selects the first when none is. */
    fun storeImport(result: ParseResult): Boolean {
        try {
            val ids = result.profiles.map { it.id }.toSet()
            // Stored profiles sharing an imported id are removed, and the imported ones are
            // appended. A replaced profile therefore moves to the end of the list.
            profileStore().save(profileStore().load().filter { it.id !in ids } + result.profiles)
            // Runs only when no profile is selected, so an import never changes an existing
            // selection.
            if (settingsStore().current().currentProfileId == null) ValueMapper(0, this).invoke(result.selectedId)
        } catch (e: Exception) {
            status.text = "导入失败，节点未保存"
            return false
        }
        // The list refreshes before the status is set, so the import message replaces any message
        // refreshProfiles writes.
        refreshUi()
        // For example, 3 imported and 1 dropped reads "已导入 3 个节点，跳过 1 个"; with nothing dropped the
        // suffix is omitted.
        status.text = "已导入 ${result.profiles.size} 个节点" + if (result.dropped > 0) "，跳过 ${result.dropped} 个" else ""
        return true
    }

    private fun autoConnect() {
        val settings = settingsStore().current()
        // Clicks only when auto-connect is on, a profile is selected, nothing runs and VPN consent
        // is already granted, so no consent screen opens on launch.
        if (settings.autoConnect && settings.currentProfileId != null && !isVpnRunning() && VpnService.prepare(this) == null) {
            button.performClick()
        }
    }

    private fun applyState(state: TunnelState) {
        status.text = when (state) {
            is StartingState -> "正在启动：启动 Xray"
            is ConnectedState -> "已连接" + (state.latencyMs?.let { " · ${it}ms" } ?: "")
            is ReconnectingState -> "正在重连（第 ${state.attempt} 次）：${state.reason}"
            is ErrorState -> state.safeMessage
            // AwaitingPermission and Stopping are objects, matched by equality rather than by
            // type.
            AwaitingPermission -> "需要系统 VPN 授权，请重新连接"
            Stopping -> "正在断开"
            else -> "未连接"
        }
        // A disconnect keeps its action open until the tunnel is idle.
        if (actions.connectToken != null && actions.pendingTracker.pending == null && !isVpnRunning()) endConnect()
        renderButton()
    }

    private fun renderButton() {
        // While a connect action is open the button is left as it is.
        if (actions.connectToken != null) return
        button.isEnabled = true
        // The label follows the rule the click follows (MainClickListener kind 4).
        button.text = if (isRunning(settingsStore().tunnelState.value) || settingsStore().current().desiredRunning) "断开" else "连接"
    }

    companion object {
        /**
         * Stopping counts as running, so the button reads 断开 while the tunnel is torn down.
         */
        @JvmStatic
        fun isRunning(state: TunnelState) =
            state is StartingState || state is ConnectedState || state is ReconnectingState || state == Stopping

        /** The picked import file: every outcome ends the import action. */
        @JvmStatic
        fun readImportFile(activity: MainActivity, uri: Uri?) {
            // Ended first, so every return path below has already released the import token.
            activity.endImport()
            if (uri == null) {
                activity.status.text = "已取消导入"
                return
            }
            val text = try {
                // The whole file is read into memory and decoded as UTF-8.
                checkNotNull(activity.contentResolver.openInputStream(uri)).use { String(it.readBytes(), Charsets.UTF_8) }
            } catch (e: Exception) {
                activity.status.text = "无法读取配置文件"
                return
            }
            // Non-strict parsing; any exception becomes null and gets the same message as a file
            // with no profiles.
            val result = runCatching { activity.parseImport(text, false) }.getOrNull()
            if (result == null || result.profiles.isEmpty()) {
                activity.status.text = "文件中没有有效节点"
                return
            }
            // storeImport writes the status itself, whether it succeeds or fails.
            activity.storeImport(result)
        }
    }
}
