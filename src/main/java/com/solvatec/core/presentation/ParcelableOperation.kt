/*
 * Models a three-state result: preparing, failed with a value, or succeeded with a value. The
 * cases use Nothing type arguments, so through covariance each one fits any ParcelableOperation
 * type.
 */
package com.solvatec.core.presentation

@Deprecated("Use Operation")
sealed class ParcelableOperation<out Failure, out Success> {
    data object Preparing : ParcelableOperation<Nothing, Nothing>()
    data class Failure<out T>(val value: T) : ParcelableOperation<T, Nothing>()
    data class Success<out T>(val value: T) : ParcelableOperation<Nothing, T>()

    // Empty payload for operations that complete without a value
    object Unit

    /**
     * The factories return the base type rather than the concrete case, so a variable inferred
     * from them can later hold another case.
     */
    companion object {
        fun preparing(): ParcelableOperation<Nothing, Nothing> = Preparing
        fun <T> success(value: T): ParcelableOperation<Nothing, T> = Success(value)
        fun <T> failure(value: T): ParcelableOperation<T, Nothing> = Failure(value)
    }
}
