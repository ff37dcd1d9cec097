/*
 * Tags a value as valid, or as invalid with an error cause; ValidateableSerializer does its
 * serialization.
 */
package stg.presentation.business

import kotlinx.serialization.Serializable

@Serializable(with = ValidateableSerializer::class)
sealed class Validateable<out T : Any, out Error> {
    abstract val value: T

    /**
     * Because Error is out and this fixes it to Nothing, a Valid<T> fits any Validateable<T, E>.
     */
    data class Valid<T : Any>(override val value: T) : Validateable<T, Nothing>()

    data class Invalid<T : Any, Error>(override val value: T, val cause: Error) : Validateable<T, Error>()

    @Suppress("FunctionName")
    companion object {
        fun <T : Any, Error> validate(
            value: T,
            rule: (T) -> Error?,
        ): Validateable<T, Error> = when (val cause = rule(value)) {
            null -> Valid(value)
            else -> Invalid(value, cause)
        }
    }
}
