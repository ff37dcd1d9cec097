/*
 * Internal messages routed to internalUpdate. The class is internal while TripExternalMsg is
 * public, so code outside the module can send only external messages.
 */
package com.solvatec.feature.tripdetail.internal.trip.feature

import com.solvatec.core.network.common.client.NetworkResponseFailure
import com.solvatec.feature.tripdetail.internal.service.feature.ActionEvent
import io.github.quarito.monadic.either.Either

internal sealed class TripInternalMsg : TripMsg {
    data class ChangeDemoMode(val value: Boolean) : TripInternalMsg()
    /**
     * The Either holds a NetworkResponseFailure on failure or the loaded trip on success.
     */
    data class CompletedTripDetail(val response: Either<NetworkResponseFailure, TripState.Trip>) : TripInternalMsg()
    /**
     * Inside this class, ResultOperation names this nested class, not the package-level enum.
     */
    data class ResultOperation(val id: Long, val event: ActionEvent, val value: Boolean?) : TripInternalMsg()
    data class RequireEmployeeInfo(val employees: List<Pair<Long, String>>) : TripInternalMsg()
}
