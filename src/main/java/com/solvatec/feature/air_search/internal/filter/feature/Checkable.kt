package com.solvatec.feature.air_search.internal.filter.feature

/**
 * Pairs a value with its checked state; both cases require a non-null value.
 */
sealed class Checkable<T>(open val value: T) {
    data class Checked<T : Any>(override val value: T) : Checkable<T>(value)
    data class Unchecked<T : Any>(override val value: T) : Checkable<T>(value)
}

/**
 * Wraps the value as a checked option.
 */
fun <T : Any> T.checked(): Checkable<T> = Checkable.Checked(this)

/**
 * Wraps the value as an unchecked option.
 */
fun <T : Any> T.unchecked(): Checkable<T> = Checkable.Unchecked(this)
