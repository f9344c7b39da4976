package app.model

/** The states of a profile's latency test, in the order ThemeColors.statusText reads them. */
enum class ProbeState { UNTESTED, TESTING, AVAILABLE, FAILED, EXPIRED }

/** What is known of a profile's last latency test. */
data class ProbeResult(
    @JvmField val state: ProbeState,
    @JvmField val latencyMs: Long? = null,
    @JvmField val testedAt: Long? = null,
    @JvmField val error: String? = null,
)
