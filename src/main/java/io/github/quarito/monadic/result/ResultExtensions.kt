/*
 * Helpers on Result. The type checks carry contracts that let the compiler smart-cast. okOrNull
 * and okOr read the Ok value. map, mapError and flatMap change one side and return the other
 * side's instance unchanged.
 */
package io.github.quarito.monadic.result

import kotlin.contracts.ExperimentalContracts
import kotlin.contracts.contract

@OptIn(ExperimentalContracts::class)
public fun <Ok, Error> Result<Ok, Error>.isOk(): Boolean {
    // After if (r.isOk()), the compiler treats r as Result.Ok, so r.ok compiles.
    contract { returns(true) implies (this@isOk is Result.Ok<Ok>) }
    return this is Result.Ok<*>
}

@OptIn(ExperimentalContracts::class)
public fun <Ok, Error> Result<Ok, Error>.isError(): Boolean {
    // Only a false result gives a smart cast: after if (!r.isError()), r is treated as Result.Ok.
    contract { returns(false) implies (this@isError is Result.Ok<Ok>) }
    return this is Result.Error<*>
}

public fun <Ok, Error> Result<Ok, Error>.okOrNull(): Ok? = when (this) {
    is Result.Ok -> ok
    is Result.Error -> null
}

public fun <Ok, Error> Result<Ok, Error>.okOr(default: Ok): Ok = when (this) {
    is Result.Ok -> ok
    is Result.Error -> default
}

/**
 * The value on either side, for a Result whose two sides have one type.
 */
public fun <T> Result<T, T>.take(): T = when (this) {
    is Result.Ok -> ok
    is Result.Error -> error
}

/**
 * Inline, so transform may return from the enclosing function. An Error is passed on as the same
 * instance.
 */
public inline fun <Ok, Error, Out> Result<Ok, Error>.map(transform: (Ok) -> Out): Result<Out, Error> = when (this) {
    is Result.Ok -> Result.Ok(transform(ok))
    is Result.Error -> this
}

public inline fun <Ok, Error, Out> Result<Ok, Error>.mapError(transform: (Error) -> Out): Result<Ok, Out> = when (this) {
    is Result.Ok -> this
    is Result.Error -> Result.Error(transform(error))
}

/**
 * The Result that transform returns is passed on unchanged. For example, Ok(2).flatMap {
 * Result.Error("x") } gives Error("x").
 */
public inline fun <Ok, Error, Out> Result<Ok, Error>.flatMap(transform: (Ok) -> Result<Out, Error>): Result<Out, Error> = when (this) {
    is Result.Ok -> transform(ok)
    is Result.Error -> this
}
