package app.profile

// The names that the Kotlin files use for ProbeViewModel's and TokenIssuer's members.

val ProbeViewModel.pendingTracker: PendingTracker get() = results
val ProbeViewModel.tokenIssuer: TokenIssuer get() = tokens

/** TokenIssuer.b: frees the action of [token] unless a newer token replaced it. */
fun TokenIssuer.release(token: ActionToken) = b(token)
