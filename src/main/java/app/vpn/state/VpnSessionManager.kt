/*
 * Runs a VPN tunnel session from queued commands: start, stop, network change, wake and revocation
 * arrive through the command channel and are dispatched one at a time to handlers that change
 * shared session fields under a single mutex. Each handler that changes intent bumps a generation
 * counter. Every background coroutine (start attempt, reconnect loop, latency probe) carries the
 * generation it was launched with, so work from a superseded session finds its token stale and
 * drops its writes. Handlers take the live jobs while holding the lock but cancel and join them
 * after releasing it, because those jobs lock the same mutex.
 */
package app.vpn.state

import app.settings.BackoffPolicy
import app.settings.SettingsStore
import kotlin.coroutines.coroutineContext
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Job
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.cancelAndJoin
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.channels.ReceiveChannel
import kotlinx.coroutines.delay
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.isActive
import kotlinx.coroutines.joinAll
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext

class VpnSessionManager(
    private val scope: CoroutineScope,
    private val settings: SettingsStore,
    private val stateNotifier: VpnController,
    private val engine: TunnelEngine,
    private val serviceHost: VpnController,
    private val profileStore: VpnController?,
) {
    /**
     * Session token: a token is current only while it equals this value and desiredRunning is
     * true. After handleStart moves it from 4 to 5, a reconnect loop holding 4 returns at its next
     * check.
     */
    @Volatile private var generation: Long = 0L
    @Volatile private var currentStartId: Int = 0
    /**
     * Job fields are set only under the mutex, and takeJobs clears all three of them together.
     */
    @Volatile private var startJob: Job? = null
    @Volatile private var reconnectJob: Job? = null
    @Volatile private var probeJob: Job? = null

    private val backoffPolicy = BackoffPolicy(13)
    private val delayFn: suspend (Long) -> Unit = { delay(it) }
    /**
     * With unlimited capacity, enqueueCommand's trySend can only fail once shutdown has closed the
     * channel.
     */
    private val commands = Channel<CommandEnvelope>(Channel.UNLIMITED)
    /**
     * Guards generation, desiredRunning, the job fields and tunnelState for check-then-act steps.
     * It is not reentrant, so code already holding it calls isCurrentGeneration, not
     * isStillCurrent.
     */
    private val mutex = Mutex()
    private val loopJob: Job

    /**
     * When false, every token is stale, so background work stops acting even before its generation
     * changes.
     */
    @Volatile private var desiredRunning: Boolean
    @Volatile private var currentProfileId: String?
    @Volatile private var autoReconnect: Boolean
    @Volatile private var reconnectOnNetworkChange: Boolean
    @Volatile private var reconnectOnWake: Boolean
    /**
     * Last published state: handleStart reads it to skip an already connected profile, and
     * updateLatency copies it to add latency.
     */
    @Volatile private var tunnelState: TunnelState

    init {
        val initial = settings.current()
        // UNDISPATCHED runs the consumer on the calling thread until its first suspension. loopJob
        // is kept so shutdown can cancel and join it.
        loopJob = scope.launch(start = CoroutineStart.UNDISPATCHED) {
            ChannelConsumer(this@VpnSessionManager).invoke(this)
        }
        desiredRunning = initial.desiredRunning
        currentProfileId = initial.currentProfileId
        autoReconnect = initial.autoReconnect
        reconnectOnNetworkChange = initial.reconnectOnNetworkChange
        reconnectOnWake = initial.reconnectOnWake
        tunnelState = Disconnected
    }

    private suspend fun dispatch(command: TunnelCommand) {
        when (command) {
            is StartCommand -> handleStart(command.profileId, command.startId)
            is StopCommand -> handleStop(command.startId)
            is NetworkChanged -> {
                val networkId = command.networkId
                // The flag is re-read from settings on each event, so a changed preference applies
                // to the next change. A null networkId never triggers a reconnect.
                reconnectOnNetworkChange = settings.current().reconnectOnNetworkChange
                if (networkId != null && reconnectOnNetworkChange) {
                    requestReconnect("底层网络变化", networkId)
                }
            }
            is WakeResume -> {
                reconnectOnWake = settings.current().reconnectOnWake
                if (reconnectOnWake) {
                    requestReconnect("唤醒恢复", null)
                }
            }
            is VpnRevoked -> handleRevoked()
        }
    }

    /** 重连循环：按退避间隔重试启动，直到连上、会话失效或不再允许自动重连 */
    private suspend fun runReconnectLoop(request: RestartRequest) {
        // Zero-based count of finished attempts; the published attempt number is attempt + 1.
        var attempt = 0
        while (true) {
            // Cancellation and generation are checked first, so a newer start, stop or revoke ends
            // the loop before anything is published.
            if (!coroutineContext.isActive) return
            if (!isStillCurrent(request.generation)) return
            setStateIfCurrent(request.generation, ReconnectingState(request.reason, attempt + 1))

            // 退避间隔按尝试次数取值，超出范围时取最后一项
            val delays = backoffPolicy.values as LongArray
            // Clamps the index: with three delays, attempts 0, 1 and 2 use entries 0, 1 and 2, and
            // attempt 5 also uses entry 2.
            val index = attempt.coerceAtLeast(0).coerceAtMost(delays.size - 1)
            delayFn(delays[index])

            // The job may be cancelled or superseded during the wait, so both are checked again
            // before the engine is touched.
            coroutineContext.ensureActive()
            if (!isStillCurrent(request.generation)) return
            if (!stopEngineIfCurrent(request.generation)) return
            // reconnectOnFailure is false, so a failed start here schedules no nested reconnect;
            // this loop does the retrying. publishStarting is false, so the Reconnecting state
            // stays visible.
            launchStart(request.generation, request.profileId, request.startId, false, false)
            // Waits for the start job just launched, found through startJob under the lock. If the
            // generation moved on, nothing is awaited.
            awaitStartJob(request.generation)
            if (!isStillCurrent(request.generation)) return
            // Ends on success, on a one-shot request (keepRetrying false) or when autoReconnect
            // has since been turned off; otherwise the next pass uses the next backoff entry.
            if (isConnected(request.generation) || !request.keepRetrying || !settings.current().autoReconnect) {
                return
            }
            attempt++
        }
    }

    /** 测量当前配置的延迟并记录配置健康状态 */
    private suspend fun probeLatency(token: Long, profileId: String) {
        // Records an attempt before measuring, if a profile store exists and finds the profile.
        profileStore?.let { host ->
            host.findProfile(profileId)?.let { host.service.profileHealth.markAttempt(it) }
        }
        try {
            // A null latency returns without recording success or failure.
            val latency = engine.measureLatency() ?: return
            if (!isStillCurrent(token)) return
            profileStore?.updateLatency(latency, profileId)
            updateLatency(token, profileId, latency)
            return
        } catch (cause: CancellationException) {
            throw cause
        } catch (cause: Throwable) {
            // 测速失败，下面标记配置失败
        }
        // Reached only when measurement threw something other than cancellation; cancellation is
        // rethrown above so cancelJobs can end the probe.
        if (isStillCurrent(token)) {
            profileStore?.let { host ->
                host.findProfile(profileId)?.let { host.service.profileHealth.markFailure(it) }
            }
        }
    }

    /** 启动隧道；失败时发布错误状态，并按需进入重连或停止服务 */
    private suspend fun runStart(
        token: Long,
        profileId: String,
        startId: Int,
        reconnectOnFailure: Boolean,
        publishStarting: Boolean,
    ) {
        if (publishStarting) {
            setStateIfCurrent(token, StartingState())
        }
        try {
            when (engine.start(profileId)) {
                // A missing permission drops the session only if the token is still current:
                // intent is saved as false and AwaitingPermission is published. The service stop
                // below runs outside the lock whenever the earlier check passed.
                NeedsPermission -> {
                    if (!isStillCurrent(token)) return
                    mutex.withLock {
                        if (isCurrentGeneration(token)) {
                            desiredRunning = false
                            settings.save(TunnelSettings.copy(settings.current(), profileId, false, false, false, false, false, false, 124))
                            tunnelState = AwaitingPermission
                            stateNotifier.onStateChanged(tunnelState)
                        }
                    }
                    serviceHost.service.stopTunnel(startId)
                }
                Launched -> {
                    // The probe starts only if Connected was actually written, so a superseded
                    // start never probes.
                    if (setStateIfCurrent(token, ConnectedState(profileId, System.currentTimeMillis(), null))) {
                        startLatencyProbe(token, profileId)
                    }
                }
            }
            return
        } catch (cause: CancellationException) {
            throw cause
        } catch (e: Throwable) {
            // Any other exception becomes a retryable CORE_INIT_FAILED error wrapping the cause,
            // so unexpected failures take the retry path.
            val error = e as? TunnelException
                ?: TunnelException("CORE_INIT_FAILED", "连接启动失败", StartError.STARTUP_FAILURE, true, e)
            if (!isStillCurrent(token)) return
            // The engine is stopped before the error is shown; a stale session returns here and
            // leaves the engine to the newer one.
            if (!stopEngineIfCurrent(token)) return
            setStateIfCurrent(token, ErrorState(error.code, error.displayMessage, error.retryable))
            autoReconnect = settings.current().autoReconnect
            // A reconnect needs all three: a retryable error, autoReconnect in the latest
            // settings, and a caller that allows it (handleStart does; the reconnect loop does
            // not).
            if (error.retryable && autoReconnect && reconnectOnFailure) {
                if (isStillCurrent(token)) {
                    scheduleReconnect(RestartRequest(token, profileId, startId, "启动失败", null, true))
                    return
                }
            }
            // A retryable error without a reconnect keeps desiredRunning true and leaves the error
            // showing; only a non-retryable one drops the session and stops the service.
            if (error.retryable) return
            mutex.withLock {
                if (isCurrentGeneration(token)) {
                    desiredRunning = false
                    settings.save(TunnelSettings.copy(settings.current(), null, false, false, false, false, false, false, 125))
                }
            }
            serviceHost.stopAfterError(startId)
        }
    }

    /** 取消并等待所有子循环协程结束。 */
    private suspend fun cancelJobs(jobs: List<Job>) {
        // Every job is cancelled before any is joined. Callers must not hold the mutex, because
        // the jobs may be waiting on it.
        for (job in jobs) {
            job.cancel()
        }
        jobs.joinAll()
    }

    suspend fun awaitStartJob(token: Long) {
        // startJob is read under the lock but joined outside it, because the start job itself
        // locks the mutex.
        val job = mutex.withLock {
            if (isCurrentGeneration(token)) startJob else null
        }
        job?.join()
    }

    /**
     * Returns true only if it stopped the engine; callers treat false as a superseded session and
     * return.
     */
    suspend fun stopEngineIfCurrent(token: Long): Boolean = mutex.withLock {
        if (!isCurrentGeneration(token)) {
            false
        } else {
            stopEngine()
            true
        }
    }

    private suspend fun stopEngine() {
        // NonCancellable lets engine.stop finish even while the calling coroutine is being
        // cancelled.
        withContext(NonCancellable) {
            engine.stop()
        }
    }

    /** 网络变化或唤醒后，开启新一代会话并调度重连 */
    suspend fun requestReconnect(reason: String, detail: String?) {
        // Read before locking and stored as keepRetrying, so a reconnect requested while
        // autoReconnect is off makes a single attempt.
        val keepRetrying = settings.current().autoReconnect
        val pending = mutex.withLock {
            if (desiredRunning && currentProfileId != null) {
                val running = reconnectJob
                // An active reconnect loop absorbs further triggers: no new generation and no
                // cancellation.
                if (running == null || !running.isActive) {
                    generation += 1L
                    val request = RestartRequest(
                        generation,
                        currentProfileId!!,
                        currentStartId,
                        reason,
                        detail,
                        keepRetrying,
                    )
                    request to takeJobs()
                } else {
                    null
                }
            } else {
                null
            }
        }
        if (pending == null) return
        val (request, jobs) = pending
        // scheduleReconnect re-checks the new generation after the cancel, so a stop that arrives
        // in between prevents the loop.
        cancelJobs(jobs)
        scheduleReconnect(request)
    }

    suspend fun handleStart(profileId: String, startId: Int) {
        val snapshot = settings.current()
        val plan = mutex.withLock {
            autoReconnect = snapshot.autoReconnect
            reconnectOnNetworkChange = snapshot.reconnectOnNetworkChange
            reconnectOnWake = snapshot.reconnectOnWake
            // 同一配置已连接且没有进行中的启动或重连时，无需重新启动
            val alreadyConnected = if (desiredRunning && currentProfileId == profileId && tunnelState is ConnectedState) {
                val start = startJob
                if (start == null || !start.isActive) {
                    val reconnect = reconnectJob
                    reconnect == null || !reconnect.isActive
                } else {
                    false
                }
            } else {
                false
            }
            val newGeneration = ++generation
            desiredRunning = true
            currentProfileId = profileId
            currentStartId = startId
            StartPlan(
                newGeneration,
                profileId,
                startId,
                if (alreadyConnected) emptyList() else takeJobs(),
                alreadyConnected,
            )
        }
        if (plan.alreadyConnected) {
            settings.save(TunnelSettings.copy(settings.current(), plan.profileId, true, false, false, false, false, false, 124))
            return
        }
        // Old jobs are cancelled and joined, then the engine is stopped, and only then is the new
        // start launched.
        cancelJobs(plan.jobs)
        stopEngine()
        settings.save(TunnelSettings.copy(settings.current(), plan.profileId, true, false, false, false, false, false, 124))
        // Both flags are true here, so Starting is shown and a retryable failure enters the
        // reconnect loop.
        launchStart(plan.generation, plan.profileId, plan.startId, true, true)
    }

    suspend fun handleStop(startId: Int) {
        val jobs = mutex.withLock {
            // Bumping the generation and clearing desiredRunning under the lock makes every
            // running job stale before it is cancelled.
            generation += 1L
            desiredRunning = false
            settings.save(TunnelSettings.copy(settings.current(), null, false, false, false, false, false, false, 125))
            takeJobs()
        }
        cancelJobs(jobs)
        // setState skips the generation check because this stop has already made every token
        // stale.
        setState(Stopping)
        stopEngine()
        setState(Disconnected)
        serviceHost.service.stopTunnel(startId)
    }

    suspend fun handleRevoked() {
        val jobs: List<Job>
        // The startId is read under the same lock as the generation bump, so it belongs to the
        // session being revoked.
        val startId = mutex.withLock {
            generation += 1L
            desiredRunning = false
            settings.save(TunnelSettings.copy(settings.current(), null, false, false, false, false, false, false, 125))
            jobs = takeJobs()
            currentStartId
        }
        cancelJobs(jobs)
        stopEngine()
        setState(ErrorState("VPN_REVOKED", "系统 VPN 授权已撤销", false))
        serviceHost.stopAfterError(startId)
    }

    suspend fun isConnected(token: Long): Boolean = mutex.withLock {
        isCurrentGeneration(token) && tunnelState is ConnectedState
    }

    suspend fun isStillCurrent(token: Long): Boolean = mutex.withLock {
        isCurrentGeneration(token)
    }

    /** 调用方需持有 mutex */
    private fun isCurrentGeneration(token: Long): Boolean {
        // A matching token is still not current once the user has stopped the session.
        return generation == token && desiredRunning
    }

    suspend fun startLatencyProbe(token: Long, profileId: String) {
        mutex.withLock {
            if (isCurrentGeneration(token)) {
                probeJob?.cancel()
                // The job is created LAZY and assigned before start(), so probeJob refers to it
                // before its body can run. The previous probe is cancelled but not joined.
                probeJob = scope.launch(start = CoroutineStart.LAZY) {
                    probeLatency(token, profileId)
                }
                probeJob?.start()
            }
        }
    }

    suspend fun launchStart(
        token: Long,
        profileId: String,
        startId: Int,
        reconnectOnFailure: Boolean,
        publishStarting: Boolean,
    ) {
        mutex.withLock {
            if (isCurrentGeneration(token)) {
                // Same LAZY pattern, so awaitStartJob and takeJobs see the running job; a stale
                // token launches nothing.
                val job = scope.launch(start = CoroutineStart.LAZY) {
                    runStart(token, profileId, startId, reconnectOnFailure, publishStarting)
                }
                startJob = job
                job.start()
            }
        }
    }

    /** 安全更新连接阶段：仅在 generation 当前且会话仍需运行时写入 */
    suspend fun setStateIfCurrent(token: Long, state: TunnelState): Boolean = mutex.withLock {
        // Returns whether the state was written; runStart uses this to decide whether to start a
        // probe.
        if (!isCurrentGeneration(token)) {
            false
        } else {
            tunnelState = state
            stateNotifier.onStateChanged(state)
            true
        }
    }

    /** 更新延迟。 */
    suspend fun updateLatency(token: Long, profileId: String, latencyMs: Long) {
        mutex.withLock {
            val connected = tunnelState as? ConnectedState
            // Applies only while still connected to the same profile in the current generation,
            // and keeps the existing connection time.
            if (connected != null && isCurrentGeneration(token) && connected.profileId == profileId) {
                tunnelState = ConnectedState(connected.profileId, connected.since, latencyMs)
                stateNotifier.onStateChanged(tunnelState)
            }
        }
    }

    /** 更新连接阶段并通过回调通知 UI */
    suspend fun setState(state: TunnelState) {
        mutex.withLock {
            tunnelState = state
            stateNotifier.onStateChanged(state)
        }
    }

    suspend fun scheduleReconnect(request: RestartRequest) {
        mutex.withLock {
            if (isCurrentGeneration(request.generation)) {
                val running = reconnectJob
                // At most one reconnect loop runs at a time; a request that arrives while one is
                // active is dropped.
                if (running == null || !running.isActive) {
                    val job = scope.launch(start = CoroutineStart.LAZY) {
                        runReconnectLoop(request)
                    }
                    reconnectJob = job
                    job.start()
                }
            }
        }
    }

    suspend fun shutdown() {
        // Unlike handleStop, it saves no settings and publishes no state before closing the
        // channel and cancelling the consumer.
        val jobs = mutex.withLock {
            generation += 1L
            desiredRunning = false
            takeJobs()
        }
        cancelJobs(jobs)
        stopEngine()
        commands.close()
        loopJob.cancelAndJoin()
    }

    /** The command queue, read-only, and its handler, for ChannelConsumer. */
    internal val channel: ReceiveChannel<CommandEnvelope> get() = commands

    internal suspend fun dispatchEvent(command: TunnelCommand) = dispatch(command)

    /** The functions that the launched coroutines run, for their frames (SavePlanContinuation …), which hold the manager. */
    companion object {
        @JvmStatic
        suspend fun runStart(
            manager: VpnSessionManager,
            token: Long,
            profileId: String,
            startId: Int,
            reconnectOnFailure: Boolean,
            publishStarting: Boolean,
        ) = manager.runStart(token, profileId, startId, reconnectOnFailure, publishStarting)

        @JvmStatic
        suspend fun runReconnectLoop(manager: VpnSessionManager, request: RestartRequest) = manager.runReconnectLoop(request)

        @JvmStatic
        suspend fun probeLatency(manager: VpnSessionManager, token: Long, profileId: String) = manager.probeLatency(token, profileId)
    }

    fun enqueueCommand(command: TunnelCommand) {
        // Non-suspending; the trySend result is ignored, so commands sent after shutdown have no
        // effect.
        commands.trySend(CommandEnvelope(command))
    }

    /** 取出并清空所有子任务，调用方需持有 mutex */
    private fun takeJobs(): List<Job> {
        // Null jobs are skipped. All three fields are cleared, so scheduleReconnect then sees no
        // running loop.
        val jobs = listOfNotNull(startJob, reconnectJob, probeJob)
        startJob = null
        reconnectJob = null
        probeJob = null
        return jobs.toList()
    }
}
