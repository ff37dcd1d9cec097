package com.solvatec.core.network.specs.trips

import com.solvatec.core.network.common.client.NetworkClient
import com.solvatec.core.network.common.client.NetworkResponseFailure
import com.solvatec.core.network.specs.trips.responses.HotelRefundResponse
import io.github.quarito.monadic.either.Either
import io.ktor.client.request.url

internal class TripSpec(
    private val client: NetworkClient
) {
    // Fetches the refund details of a hotel booking item; failures are logged and reported by the client.
    suspend fun hotelRefund(itemId: Long): Either<NetworkResponseFailure, HotelRefundResponse> = client.get<HotelRefundResponse> {
        // The id is a Long interpolated as decimal digits, so it needs no escaping; a negative id
        // gives "hotels/-1/refund".
        url("hotels/$itemId/refund")
    }
}
