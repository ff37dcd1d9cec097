/*
 * Declares the results that effect handling feeds back into the annulation store: account and trip
 * detail loads arrive as operations, and refund and annulment data arrive as optional Either
 * values holding either a network failure or the fetched state part.
 */
package com.solvatec.feature.trips.annulation.store

import com.solvatec.core.network.common.client.NetworkResponseFailure
import com.solvatec.core.network.common.dto.AccountEntity
import com.solvatec.core.network.specs.trips.responses.new_trip.NewTripDetailResponse
import com.solvatec.core.presentation.NetworkFailure
import com.solvatec.core.presentation.Operation

import io.github.quarito.monadic.either.Either

/**
 * Being internal, these messages reach the store's update and are routed to
 * serviceAnnulationInternalUpdate.
 */
internal sealed class ServiceAnnulationInternalMsg : ServiceAnnulationMsg {
    data class AccountFetched(val networkOperation: Operation<out NetworkFailure, AccountEntity>) : ServiceAnnulationInternalMsg()
    data class CompletedDetailsResponse(val response: Operation<out NetworkFailure, NewTripDetailResponse>) : ServiceAnnulationInternalMsg()
    data class RefundFetched(val refund: Either<out NetworkResponseFailure, ServiceAnnulationState.Refund>?): ServiceAnnulationInternalMsg()
    data class AnnulFetched(val refund: Either<out NetworkResponseFailure, ServiceAnnulationState.Annul>?): ServiceAnnulationInternalMsg()
}
