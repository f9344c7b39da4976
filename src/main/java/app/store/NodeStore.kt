package app.store

/** The profile removal store, under the name the Kotlin callers import. */
typealias NodeStore = node.NodeStore
