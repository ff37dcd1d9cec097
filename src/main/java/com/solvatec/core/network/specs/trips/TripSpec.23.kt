package com.solvatec.core.network.specs.trips

import com.solvatec.core.network.common.client.NetworkClient
import com.solvatec.core.network.common.client.NetworkResponseFailure
import com.solvatec.core.network.common.client.loadSafely
import com.solvatec.core.network.specs.trips.responses.TrainRefundResponse
import io.github.quarito.monadic.either.Either
import io.ktor.client.request.url
import io.ktor.http.HttpMethod

/**
 * Holds no state beyond the client.
 */
class TripSpec(
    private val client: NetworkClient,
) {
    // Loads the refund info for a train item; on failure the failure is resolved, logged and reported.
    suspend fun trainRefund(
        companyId: Long,
        itemId: Long,
    ): Either<NetworkResponseFailure, TrainRefundResponse> = client.loadSafely<TrainRefundResponse> {
        // Company id comes before item id in the path; as Longs they print as plain digits, so the
        // path needs no escaping.
        url("train/refund-info/$companyId/$itemId")
        method = HttpMethod.Get
    }

}
