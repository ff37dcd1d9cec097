package com.solvatec.core.network.specs.trips

import com.solvatec.core.network.common.client.NetworkClient
import com.solvatec.core.network.common.client.NetworkResponseFailure
import com.solvatec.core.network.specs.trips.responses.AeroExpressRefundResponse
import io.github.quarito.monadic.either.Either
import io.ktor.client.request.url
import io.ktor.http.HttpMethod

// aeroExpressCancel posts a cancel for one aeroexpress item and decodes the
// refund response; on failure the client reports the error and the request details.
@Suppress("OPT_IN_USAGE")
class TripSpec(
    private val client: NetworkClient,
) {
    // region Aeroexpress

    suspend fun aeroExpressCancel(
        itemId: Long,
    ): Either<NetworkResponseFailure, AeroExpressRefundResponse> {
        return client.fetch {
            // Relative path with the id in it, e.g. itemId 42 gives aeroexpress/cancel/42.
            url("aeroexpress/cancel/$itemId")
            // Ktor defaults to GET, so POST is set here; no body is sent.
            method = HttpMethod.Post
        }
    }

    // endregion
}
