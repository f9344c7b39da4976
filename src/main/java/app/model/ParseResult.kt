package app.model

/** Profiles read from an import, the id to select first (or null), and how many entries were dropped. */
class ParseResult(
    @JvmField val profiles: List<VmessWsProfile>,
    @JvmField val selectedId: String?,
    @JvmField val dropped: Int,
)
