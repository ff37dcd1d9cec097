/*
 * Wraps a non-null value in one of two data class cases, InOfRoute or OutOfRoute, compared by case
 * and value.
 */
package com.solvatec.feature.train_place.internal.feature

internal sealed class OfRoute<T : Any>(open val value: T) {
    data class InOfRoute<T : Any>(override val value: T) : OfRoute<T>(value)
    data class OutOfRoute<T : Any>(override val value: T) : OfRoute<T>(value)
}
