/*
 * Wraps a value tagged as in or out of route, exposed through value.
 */
package com.solvatec.feature.train_detail.internal.feature

internal sealed class OfRoute<T : Any>(open val value: T) {
    data class InOfRoute<T : Any>(override val value: T) : OfRoute<T>(value)
    data class OutOfRoute<T : Any>(override val value: T) : OfRoute<T>(value)
}
