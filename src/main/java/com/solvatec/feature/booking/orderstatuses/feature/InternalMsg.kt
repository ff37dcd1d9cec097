/*
 * Results the effect handler sends back into the store, since its output type is InternalMsg;
 * Feature gives them to internalUpdater.
 */
package com.solvatec.feature.booking.orderstatuses.feature

import com.solvatec.core.network.common.client.NetworkResponseFailure
import com.solvatec.core.network.specs.cart.responses.BookingResponse
import com.solvatec.core.presentation.NetworkFailure
import com.solvatec.core.presentation.Operation
import com.solvatec.core.presentation.entities.booking.BookingInfoBanner
import io.github.quarito.monadic.either.Either

sealed class InternalMsg : OrderStatusesMsg {
    data class CompleteFetch(
        val operation: Operation<NetworkFailure, Unit>,
        val booking: List<BookingResponse>?
    ) : InternalMsg()

    data class CompleteRemove(
        val value: Either<NetworkResponseFailure, Unit>
    ) : InternalMsg()

    data class ShowBookingInfoBanner(
        val banner: BookingInfoBanner,
        val cartId: Long
    ) : InternalMsg()
}
