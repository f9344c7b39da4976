package com.cartunnel.client.ui

import android.os.Bundle
import android.view.View
import android.widget.CompoundButton
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import app.profile.InputConfirmShowListener
import app.profile.InsetsPaddingListener
import app.profile.ProfileDialogListener
import app.profile.ValueMapper
import app.settings.SettingsStore
import app.vpn.state.TunnelSettings
import com.cartunnel.client.R
import kotlinx.coroutines.launch

/** The tunnel's switches and the open-source licences. */
class SettingsActivity : AppCompatActivity() {
    lateinit var autoConnect: CompoundButton
    lateinit var autoReconnect: CompoundButton
    lateinit var networkReconnect: CompoundButton
    lateinit var wakeReconnect: CompoundButton
    lateinit var bypassLan: CompoundButton
    private lateinit var switches: Map<String, CompoundButton>

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_settings)
        InsetsPaddingListener.pad(findViewById(R.id.root))
        autoConnect = findViewById(R.id.autoConnect)
        autoReconnect = findViewById(R.id.autoReconnect)
        networkReconnect = findViewById(R.id.networkReconnect)
        wakeReconnect = findViewById(R.id.wakeReconnect)
        bypassLan = findViewById(R.id.bypassLan)
        switches = mapOf(
            "autoConnect" to autoConnect, "autoReconnect" to autoReconnect, "networkReconnect" to networkReconnect,
            "wakeReconnect" to wakeReconnect, "bypassLan" to bypassLan,
        )
        switches.values.forEach { it.setOnClickListener { store() } }
        // Turning auto-connect on is confirmed first: the app then connects on its own whenever it opens.
        autoConnect.setOnClickListener {
            if (!autoConnect.isChecked) return@setOnClickListener store()
            autoConnect.isChecked = false
            val dialog = AlertDialog.Builder(this)
                .setTitle("自动连接")
                .setMessage("开启后，每次打开应用都会自动连接当前节点。")
                .setPositiveButton("开启", null)
                .setNegativeButton("取消", null)
                .create()
            dialog.setOnShowListener(InputConfirmShowListener(dialog, this, "autoConnect", 1))
            dialog.show()
        }
        findViewById<View>(R.id.licensesButton).setOnClickListener { showLicenses() }
        lifecycleScope.launch { SettingsStore.of(this@SettingsActivity).state.collect { show(it) } }
    }

    private fun show(settings: TunnelSettings) {
        autoConnect.isChecked = settings.autoConnect
        autoReconnect.isChecked = settings.autoReconnect
        networkReconnect.isChecked = settings.reconnectOnNetworkChange
        wakeReconnect.isChecked = settings.reconnectOnWake
        bypassLan.isChecked = settings.bypassLan
        // The routes are set when the tunnel starts, so bypass LAN cannot change while it is wanted.
        bypassLan.isEnabled = !settings.desiredRunning
    }

    /** Turns on the switch named [key] after the user confirmed it, and stores it. */
    fun confirmSwitch(key: String) {
        switches.getValue(key).isChecked = true
        store()
    }

    private fun store() {
        val store = SettingsStore.of(this)
        try {
            synchronized(store) { store.save(ValueMapper(2, this).invoke(store.current()) as TunnelSettings) }
        } catch (e: Exception) {
            Toast.makeText(this, "设置保存失败，请重试", Toast.LENGTH_LONG).show()
            show(store.current())
        }
    }

    private fun showLicenses() {
        val names = assets.list("LICENSES").orEmpty().sorted()
        AlertDialog.Builder(this)
            .setTitle("开源许可")
            .setItems(names.toTypedArray(), ProfileDialogListener(this, names, 1))
            .show()
    }
}
