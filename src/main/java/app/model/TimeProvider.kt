package app.model

import android.os.SystemClock

/** A clock: kind 0 reads the wall clock, any other kind the monotonic time since boot. */
class TimeProvider(private val kind: Int) : () -> Long {
    override fun invoke(): Long = if (kind == 0) System.currentTimeMillis() else SystemClock.elapsedRealtime()
}
