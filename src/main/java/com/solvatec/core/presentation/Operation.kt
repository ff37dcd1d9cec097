package com.solvatec.core.presentation

import kotlinx.serialization.Serializable

@Serializable(with = OperationSerializer::class)
sealed class Operation<out Failure, out Success> {
    /**
     * Nothing on the unused side lets each case fit any Operation.
     */
    data class Failure<T>(val value: T) : Operation<T, Nothing>()
    data class Success<T>(val value: T) : Operation<Nothing, T>()
    data object Preparing : Operation<Nothing, Nothing>()
}
