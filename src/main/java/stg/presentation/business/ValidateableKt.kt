package stg.presentation.business

/**
 * Checks whether input is [Validateable.Valid]
 */
val Validateable<*, *>.isValid: Boolean
    get() = when (this) {
        is Validateable.Valid -> true
        is Validateable.Invalid -> false
    }

/**
 * Returns null for Valid; for Invalid returns cause, which may itself be null when Error is
 * nullable, so null does not prove validity; use isValid for that.
 */
fun <Error> Validateable<*, Error>.causeOrNull(): Error? = when (this) {
    is Validateable.Valid -> null
    is Validateable.Invalid -> cause
}

/**
 * Converts input to [Validateable.Invalid].
 * If an input [Validateable.Invalid] it is unchanged.
 */
fun <T : Any, Error> Validateable<T, Error>.toInvalid(cause: Error): Validateable<T, Error> = when (this) {
    is Validateable.Valid -> Validateable.Invalid(value, cause)
    is Validateable.Invalid -> this
}

/**
 * Converts input to [Validateable.Valid].
 * If an input [Validateable.Valid] it is unchanged.
 */
fun <T : Any, Error> Validateable<T, Error>.toValid(): Validateable<T, Error> = when (this) {
    is Validateable.Valid -> this
    is Validateable.Invalid -> Validateable.Valid(value)
}
