/*
 * Adapts BookingSpec.start to a suspend function from a Long to the nullable start response, so
 * the call can be passed wherever that function type is expected.
 */
package com.solvatec.feature.booking

import com.solvatec.core.network.common.client.NetworkResponseFailure
import com.solvatec.core.network.specs.booking.BookingSpec
import com.solvatec.core.network.specs.booking.responses.BookingStartResponse

import io.github.quarito.monadic.either.Either

internal class PayStartReference(
    private val receiver: BookingSpec,
) : suspend (Long) -> Either<NetworkResponseFailure, BookingStartResponse?> {
  override suspend operator fun invoke(p1: Long) = receiver.start(p1)
}
