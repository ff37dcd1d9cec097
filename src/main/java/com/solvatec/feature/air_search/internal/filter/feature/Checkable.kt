package com.solvatec.feature.air_search.internal.filter.feature

/**
 * Pairs a value with its checked state; both cases require a non-null value.
 */
internal sealed class Checkable<T>(open val value: T) {
    data class Checked<T : Any>(override val value: T) : Checkable<T>(value)
    data class Unchecked<T : Any>(override val value: T) : Checkable<T>(value)
}
