/*
 * Carries the outcomes of finished network calls back into the store as messages, under the same
 * sealed message type, so one handler can match every result exhaustively.
 */
package com.solvatec.feature.trips.trip_service_action.store

import com.solvatec.core.network.common.client.NetworkResponseFailure
import com.solvatec.core.network.common.dto.AccountEntity
import com.solvatec.core.network.specs.trips.responses.new_trip.NewTripDetailResponse
import com.solvatec.core.presentation.NetworkFailure
import com.solvatec.core.presentation.Operation
import io.github.quarito.monadic.either.Either

sealed class TripServiceActionInternalMsg : TripServiceActionMsg {

    data class CompletedDetailsResponse(
        val response: Operation<NetworkFailure, NewTripDetailResponse>
    ) : TripServiceActionInternalMsg()

    /**
     * Unlike the detail and account results, which use Operation with NetworkFailure, the action
     * result is an Either holding a NetworkResponseFailure or a Boolean.
     */
    data class CompletedActionRequest(
        val response: Either<NetworkResponseFailure, Boolean>,
    ) : TripServiceActionInternalMsg()

    data class CompletedAccount(
        val account: Operation<NetworkFailure, AccountEntity>,
    ) : TripServiceActionInternalMsg()
}
