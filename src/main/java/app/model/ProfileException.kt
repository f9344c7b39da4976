package app.model

/** A profile that failed validation, with every error that was found. */
class ProfileException(@JvmField val errors: List<ValidationError>) :
    IllegalArgumentException(errors.joinToString("；") { it.message })
