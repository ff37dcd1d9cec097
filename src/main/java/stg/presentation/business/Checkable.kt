/*
 * Pairs a value with a checked state that is encoded as the subtype, so toggling the state means
 * building a new instance.
 */
package stg.presentation.business

sealed interface Checkable<T : Any> {
    val value: T

    @Suppress("FunctionName")
    companion object {
        /**
         * Checkable(true, x) builds Checked(x) and Checkable(false, x) builds Unchecked(x).
         */
        operator fun <T : Any> invoke(isChecked: Boolean, value: T): Checkable<T> = when (isChecked) {
            true -> Checked(value)
            false -> Unchecked(value)
        }
    }

    data class Checked<T : Any>(override val value: T) : Checkable<T>

    data class Unchecked<T : Any>(override val value: T) : Checkable<T>
}
