/*
 * Wraps a value as either checked or unchecked; both variants expose it through value.
 */
package com.solvatec.feature.train_filter.internal.feature

internal sealed class Checkable<T: Any>(open val value: T) {

    data class Checked<T: Any>(override val value: T): Checkable<T>(value)

    data class Unchecked<T: Any>(override val value: T): Checkable<T>(value)
}
