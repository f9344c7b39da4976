package app.settings

/** Reconnect delays in milliseconds: 1 s doubling per attempt up to a minute, [attempts] entries. */
class BackoffPolicy(attempts: Int) {
    val values = LongArray(attempts) { minOf(1_000L shl minOf(it, 6), 60_000L) }
}
