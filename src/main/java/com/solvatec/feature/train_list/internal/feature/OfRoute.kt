/*
 * Tags a non-null value as InOfRoute or OutOfRoute; both cases expose it through value.
 */
package com.solvatec.feature.train_list.internal.feature

sealed class OfRoute<T: Any>(open val value: T) {
    data class InOfRoute<T: Any>(override val value: T) : OfRoute<T>(value)
    data class OutOfRoute<T: Any>(override val value: T) : OfRoute<T>(value)
}
