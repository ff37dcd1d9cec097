/*
 * Models an operation as one of three states: still preparing, succeeded with a value, or failed
 * with a value. Serialization goes through OperationSerializer. Companion and extension factories
 * build the states, extension properties classify them and pull out their values, and merge,
 * toEmpty and toLCE turn operations and Either results into other operation or LCE shapes.
 */
package com.solvatec.core.presentation

import kotlinx.serialization.Serializable
import com.solvatec.core.network.common.client.NetworkResponseFailure
import io.github.quarito.monadic.either.Either
import io.github.quarito.monadic.lce.LCE

@Serializable(with = OperationSerializer::class)
sealed class Operation<out Failure, out Success> {
    data class Failure<T>(val value: T) : Operation<T, Nothing>()
    data class Success<T>(val value: T) : Operation<Nothing, T>()
    data object Preparing : Operation<Nothing, Nothing>()

    companion object {
        fun preparing(): Operation<Nothing, Nothing> = Operation.Preparing

        fun <Success> success(value: Success): Operation<Nothing, Success> {
            return Operation.Success(value)
        }

        fun <Failure> failure(value: Failure): Operation<Failure, Nothing> {
            return Operation.Failure(value)
        }
    }
}

/**
 * ResultStatus fixes the failure value to Unit, for results that only need to tell that a failure
 * happened.
 */
typealias ResultStatus<Success> = Operation<out Unit, out Success>
typealias OperationStatus<Failure, Success> = Operation<out Failure, out Success>

inline fun Operation.Companion.preparing(): Operation<Nothing, Nothing> = Operation.Preparing

@Suppress("NOTHING_TO_INLINE")
inline fun <Success> Operation.Companion.success(value: Success): Operation<Nothing, Success> {
    return Operation.Success(value)
}

@Suppress("NOTHING_TO_INLINE")
inline fun <Failure> Operation.Companion.failure(value: Failure): Operation<Failure, Nothing> {
    return Operation.Failure(value)
}

/**
 * Each of these when expressions covers all three cases with no else branch, so adding a new case
 * stops them compiling until they are updated.
 */
val Operation<*, *>.isCompleted: Boolean get() = when (this) {
    Operation.Preparing -> false
    is Operation.Success -> true
    is Operation.Failure -> true
}

val Operation<*, *>.isPreparing: Boolean get() = when (this) {
    Operation.Preparing -> true
    is Operation.Success -> false
    is Operation.Failure -> false
}

val Operation<*, *>.isFailure: Boolean get() = when (this) {
    Operation.Preparing -> false
    is Operation.Success -> false
    is Operation.Failure -> true
}

val Operation<*, *>.isSuccess: Boolean get() = when (this) {
    Operation.Preparing -> false
    is Operation.Success -> true
    is Operation.Failure -> false
}

/**
 * Null comes back both when the operation has not succeeded and when the success value is itself
 * null, so null alone cannot tell these apart.
 */
val <Success> Operation<*, Success>.successOrNull: Success? get() = when (this) {
    Operation.Preparing -> null
    is Operation.Success -> this.value
    is Operation.Failure -> null
}

val <Failure> Operation<Failure, *>.failureOrNull: Failure? get() = when (this) {
    Operation.Preparing -> null
    is Operation.Success -> null
    is Operation.Failure -> this.value
}

/**
 * The same values as the successOrNull and failureOrNull properties, for callers that read them
 * as calls.
 */
fun <Success> Operation<*, Success>.successOrNull(): Success? = successOrNull

fun <Failure> Operation<Failure, *>.failureOrNull(): Failure? = failureOrNull

/** Combines two operations: success only if both succeed, the first failure wins, otherwise still preparing. */
fun <Success1, Success2> Operation<
    out NetworkFailure,
    out Success1,
>.merge(
    other: Operation<out NetworkFailure, out Success2>
): Operation<NetworkFailure, Pair<Success1, Success2>> = when {
    (this is Operation.Success) && (other is Operation.Success) -> {
        Operation.Success(value = Pair(this.value, other.value))
    }
    // This check runs before the one for other, so a failure here wins even when other has also
    // failed, and Preparing merged with a Failure gives that Failure.
    this is Operation.Failure -> Operation.Failure(value)
    other is Operation.Failure -> Operation.Failure(other.value)
    else -> Operation.Preparing
}

fun Operation<
    out NetworkFailure,
    *,
>.toEmpty(): Operation<NetworkFailure, Unit> = when {
    // The success value is dropped and only the outcome is kept, while a failure keeps its value.
    isSuccess -> Operation.Success(value = Unit)
    this is Operation.Failure -> Operation.Failure(value)
    else -> Operation.Preparing
}

fun <Success> Either<
    out NetworkResponseFailure,
    out Success,
>.toEmpty(): Operation<Unit, Unit> = when (true) {
    // Either has no pending state, so the result is never Preparing, and a Left becomes a Failure
    // whose details are lost to Unit.
    this.isLeft() -> Operation.failure(value = Unit)
    else -> Operation.success(value = Unit)
}

/**
 * Preparing maps to Loading, Success to Content and Failure to Error, with the first LCE type
 * argument fixed to Unit.
 */
fun <Failure, Success> OperationStatus<Failure, Success>.toLCE(): LCE<Unit, Success, Failure> = when (this) {
    Operation.Preparing -> LCE.Loading()
    is Operation.Success<Success> -> LCE.Content(content = value)
    is Operation.Failure<Failure> -> LCE.Error(error = value)
}
