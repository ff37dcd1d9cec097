/*
 * Wraps BookingSpec.resume in the same suspend function type as PayStartReference, so a payment
 * can be resumed or started through one interchangeable call.
 */
package com.solvatec.feature.booking

import com.solvatec.core.network.common.client.NetworkResponseFailure
import com.solvatec.core.network.specs.booking.BookingSpec
import com.solvatec.core.network.specs.booking.responses.BookingStartResponse

import io.github.quarito.monadic.either.Either

internal class ResumePaymentReference(
    private val receiver: BookingSpec,
) : suspend (Long) -> Either<NetworkResponseFailure, BookingStartResponse?> {
  override suspend operator fun invoke(p1: Long) = receiver.resume(p1)
}
