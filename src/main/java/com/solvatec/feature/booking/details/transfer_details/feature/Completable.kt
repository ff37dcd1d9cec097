/*
 * Marks a value as either not yet completed or completed.
 */
package com.solvatec.feature.booking.details.transfer_details.feature

sealed class Completable<out T> {
    object Uncompleted : Completable<Nothing>()
    data class Completed<T>(val value: T) : Completable<T>()
}
