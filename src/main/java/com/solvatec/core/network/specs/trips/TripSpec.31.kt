package com.solvatec.core.network.specs.trips

import com.solvatec.core.network.common.client.NetworkClient
import com.solvatec.core.network.common.client.NetworkResponseFailure
import com.solvatec.core.network.specs.trips.responses.RefundResponse
import io.github.quarito.monadic.either.Either
import io.ktor.client.request.url
import io.ktor.http.HttpMethod

class TripSpec(
    private val client: NetworkClient,
) {

    // Requests the refund for a transfer item; failures are logged and reported by the client.
    suspend fun transferRefund(
        itemId: Long,
    ): Either<NetworkResponseFailure, RefundResponse> =
        client.fetch<RefundResponse> {
            // The id goes into the path unchecked, so zero or negative values still send a
            // request, such as transfer/-3/refund.
            url("transfer/$itemId/refund")
            method = HttpMethod.Get
        }

}
