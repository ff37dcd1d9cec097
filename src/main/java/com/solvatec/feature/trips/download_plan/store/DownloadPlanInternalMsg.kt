/*
 * Messages the download plan store produces internally, carrying the results of asynchronous
 * requests back into the store as ordinary messages.
 */
package com.solvatec.feature.trips.download_plan.store

import com.solvatec.core.network.common.client.NetworkResponseFailure
import com.solvatec.core.network.common.mapping.JsonString
import com.solvatec.core.network.specs.trips.responses.new_trip.NewTripDetailResponse
import com.solvatec.core.presentation.NetworkFailure
import com.solvatec.core.presentation.Operation
import io.github.quarito.monadic.either.Either

sealed class DownloadPlanInternalMsg : DownloadPlanMsg {
    /**
     * Result of fetching a link: either a network failure or the raw JSON string.
     */
    data class CompletedFetchLink(
        val response: Either<NetworkResponseFailure, JsonString>,
    ) : DownloadPlanInternalMsg()

    /**
     * Uses the same Operation type as DownloadPlanState.details.
     */
    data class CompletedDetailsResponse(
        val response: Operation<NetworkFailure, NewTripDetailResponse>,
    ) : DownloadPlanInternalMsg()
}
