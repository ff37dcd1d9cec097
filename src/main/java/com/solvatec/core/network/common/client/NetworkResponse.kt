/*
 * Reports whether a network Either holds a Left failure or a Right success.
 */
package com.solvatec.core.network.common.client

import io.github.quarito.monadic.either.Either

fun Either<NetworkResponseFailure, *>.isFailure() = this is Either.Left

fun Either<NetworkResponseFailure, *>.isSuccess() = this is Either.Right
