package app.vpn.state

import android.net.VpnService
import android.os.ParcelFileDescriptor
import app.model.VmessWsProfile
import app.settings.SettingsStore
import app.support.SupportUtils
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeout
import xray.XrayCore

/** What a start came to. */
abstract class StartResult

/** VPN consent is missing: the user has to grant it from the main screen. */
object NeedsPermission : StartResult()

/** The interface is up and the proxy core is ready. */
object Launched : StartResult()

/** Brings the VPN interface and the proxy core up and down for VpnSessionManager. */
class TunnelEngine(
    private val service: VpnService,
    private val controller: VpnController,
    private val settings: SettingsStore,
    private val core: XrayCore = XrayCore(),
) {
    private val directory = CoreDirectory(service.filesDir.absolutePath)
    private val configFile = File(directory.dir, CoreDirectory.CONFIG_NAME)
    @Volatile private var tun: ParcelFileDescriptor? = null
    @Volatile private var profile: VmessWsProfile? = null

    suspend fun start(profileId: String): StartResult {
        val found = controller.findProfile(profileId)
            ?: throw TunnelException("PROFILE_MISSING", "节点不存在或无法读取", StartError.STARTUP_FAILURE, false, null)
        if (VpnService.prepare(service) != null) return NeedsPermission
        val config = SupportUtils.buildCoreConfig(found)
        val descriptor = controller.establishTunnel(settings.current().bypassLan)
            ?: throw TunnelException("TUN_FAILED", "无法建立 VPN 接口", StartError.STARTUP_FAILURE, true, null)
        tun = descriptor
        profile = found
        withContext(Dispatchers.IO) {
            directory.dir.mkdirs()
            configFile.writeText(config)
        }
        callService(descriptor.fd)
        try {
            withTimeout(READY_TIMEOUT_MS) { awaitGate() }
        } catch (e: TimeoutCancellationException) {
            throw TunnelException("CORE_NOT_READY", "代理核心未就绪", StartError.READINESS_TIMEOUT, true, e)
        }
        return Launched
    }

    /** Starts the proxy core on the interface [tunFd]. */
    suspend fun callService(tunFd: Int) {
        try {
            withContext(Dispatchers.IO) { core.start(configFile, tunFd) }
        } catch (e: Exception) {
            throw TunnelException("CORE_START_FAILED", "代理核心启动失败", StartError.STARTUP_FAILURE, true, e)
        }
    }

    /** Suspends until the proxy core reports itself ready. */
    suspend fun awaitGate() {
        while (!core.isRunning()) delay(50)
    }

    suspend fun stop() {
        core.stop()
        tun?.close()
        tun = null
        profile = null
        drain()
    }

    /** Deletes what the core left in its folder (the config holds the profile's UUID); returns how many. */
    suspend fun drain(): Int = withContext(Dispatchers.IO) {
        directory.entries().count { it.delete() }
    }

    /** The running profile's latency, or null when nothing runs. */
    suspend fun measureLatency(): Long? = probe(profile)

    suspend fun probe(target: VmessWsProfile?): Long? {
        if (target == null || !core.isRunning()) return null
        return withContext(Dispatchers.IO) { core.measureDelay(PROBE_TIMEOUT_MS) }
    }

    companion object {
        const val READY_TIMEOUT_MS = 10_000L
        const val PROBE_TIMEOUT_MS = 5_000
    }
}
