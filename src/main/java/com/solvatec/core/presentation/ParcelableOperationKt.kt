/*
 * Extension helpers query a ParcelableOperation, unpack its value and convert it to Operation.
 * Each when lists all three cases with no else branch, so a new case added to the sealed class
 * stops compilation here until it is handled.
 */
@file:JvmName("ParcelableOperationKt")

package com.solvatec.core.presentation

@Deprecated("Use Operation")
typealias EmptyParcelableOperation<F> = ParcelableOperation<F, ParcelableOperation.Unit>

/**
 * Completed means either terminal case, so this is always the negation of isPreparing.
 */
val ParcelableOperation<*, *>.isCompleted: Boolean
    get() = when (this) {
        is ParcelableOperation.Success, is ParcelableOperation.Failure -> true
        ParcelableOperation.Preparing -> false
    }

val ParcelableOperation<*, *>.isPreparing: Boolean
    get() = when (this) {
        ParcelableOperation.Preparing -> true
        is ParcelableOperation.Success, is ParcelableOperation.Failure -> false
    }

val ParcelableOperation<*, *>.isFailure: Boolean
    get() = when (this) {
        is ParcelableOperation.Failure -> true
        is ParcelableOperation.Success, ParcelableOperation.Preparing -> false
    }

val ParcelableOperation<*, *>.isSuccess: Boolean
    get() = when (this) {
        is ParcelableOperation.Success -> true
        is ParcelableOperation.Failure, ParcelableOperation.Preparing -> false
    }

/**
 * Null comes back for Preparing and Success, and also for a Failure whose value is null, so null
 * alone cannot tell these apart.
 */
fun <T> ParcelableOperation<T, *>.failureOrNull(): T? =
    when (this) {
        is ParcelableOperation.Failure -> value
        is ParcelableOperation.Success, ParcelableOperation.Preparing -> null
    }

fun <T> ParcelableOperation<*, T>.someOrNull(): T? =
    when (this) {
        is ParcelableOperation.Success -> value
        is ParcelableOperation.Failure, ParcelableOperation.Preparing -> null
    }

/**
 * Success becomes Operation.Success(kotlin.Unit) and drops its stored value. The nested
 * ParcelableOperation.Unit is not in scope here, so Unit means the standard one.
 */
fun <T> ParcelableOperation<T, *>.convertToOperation(): Operation<T, Unit> =
    when (this) {
        is ParcelableOperation.Failure -> Operation.Failure(value)
        ParcelableOperation.Preparing -> Operation.Preparing
        is ParcelableOperation.Success -> Operation.Success(Unit)
    }
