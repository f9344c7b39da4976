package app.model

/** One rejected profile field: the field's name in VmessWsProfile (or "profile") and the text shown for it. */
data class ValidationError(@JvmField val field: String, @JvmField val message: String)
