/*
 * Sealed result type that either holds no value or wraps one.
 */
package com.solvatec.feature.booking.employees_list.feature

sealed class Completable<out T> {
    object Empty : Completable<Nothing>()

    data class Value<out T>(
        val value: T,
    ) : Completable<T>()
}
