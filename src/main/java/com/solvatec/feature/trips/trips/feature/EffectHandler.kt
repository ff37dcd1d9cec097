/*
 * Turns each trips-screen effect into work: trip list requests, listening for input events, output
 * callbacks or analytics logging. Every trip list request follows the same path. A pagination body
 * is built from employee ids and a group of statuses, sent through TripSpec.list, and the Either
 * result is mapped into a TripsWithImageResponse whose trips each carry a city image URL. Current
 * and completed trips differ only in the status group sent. Results go back as TripsInternalMsg
 * values through dispatch.
 */
package com.solvatec.feature.trips.trips.feature

import com.solvatec.core.analytics.AnalyticsService
import com.solvatec.core.network.common.client.NetworkResponseFailure
import com.solvatec.core.network.common.mapping.asEither
import com.solvatec.core.network.specs.trips.TripSpec
import com.solvatec.core.network.specs.trips.bodies.OldTripsPaginationBody
import com.solvatec.core.network.specs.trips.common.TripStatus
import com.solvatec.core.network.specs.trips.common.TripStatus.AWAITING_CONFIRMATION
import com.solvatec.core.network.specs.trips.common.TripStatus.AWAITING_TICKETING
import com.solvatec.core.network.specs.trips.common.TripStatus.BOOKED
import com.solvatec.core.network.specs.trips.common.TripStatus.CANCELLED
import com.solvatec.core.network.specs.trips.common.TripStatus.COMPLETED
import com.solvatec.core.network.specs.trips.responses.TripEmployeeResponsePart
import com.solvatec.core.network.specs.trips.responses.TripsResponse
import com.solvatec.feature.trips.trips.feature.TripsEffect.FetchCompletedTripsForPage
import com.solvatec.feature.trips.trips.feature.TripsEffect.FetchCurrentTripsForPage
import com.solvatec.feature.trips.trips.feature.TripsEffect.FetchTrips
import com.solvatec.feature.trips.trips.feature.TripsEffect.ObserveInputEvent
import com.solvatec.feature.trips.trips.feature.TripsEffect.RefreshCompletedTrips
import com.solvatec.feature.trips.trips.feature.TripsEffect.RefreshCurrentTrips
import com.solvatec.feature.trips.trips.feature.TripsEffect.SendAnalyticsEvent
import com.solvatec.feature.trips.trips.feature.TripsEffect.SendOutputEvent
import io.github.quarito.keemun.core.EffectHandler
import io.github.quarito.monadic.either.Either
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.SharedFlow

/**
 * Each fetch branch dispatches one completion message that carries the Either result, so network
 * failures reach the update logic as Left values rather than being handled here.
 */
fun tripsEffectHandler(
    tripsNetwork: TripSpec,
    analyticsService: AnalyticsService,
    input: SharedFlow<TripsInputEvent>,
    output: (TripsOutputEvent) -> Unit,
): EffectHandler<TripsEffect, TripsInternalMsg> = EffectHandler { scope, effect, dispatch ->
    when (effect) {
        is FetchTrips -> {
            // Current and completed trips are requested in parallel
            val currentTripsResponse = scope.async {
                tripsNetwork.list(
                    OldTripsPaginationBody(
                        page = 1,
                        employeesIds = effect.forEmployees.asIds(),
                        statuses = currentTripsStatuses(),
                    ),
                ).asToTripWithImageNetworkResponse(tripsNetwork)
            }
            val completedTripsResponse = scope.async {
                tripsNetwork.list(
                    OldTripsPaginationBody(
                        page = 1,
                        employeesIds = effect.forEmployees.asIds(),
                        statuses = completedTripsStatuses(),
                    ),
                ).asToTripWithImageNetworkResponse(tripsNetwork)
            }
            // Both awaits finish before dispatch, so a single combined message is sent only after
            // both requests end. A failed request still contributes its Left next to the other
            // result.
            dispatch(
                TripsInternalMsg.CompletedFetchTrips(
                    currentTripsResponse.await(),
                    completedTripsResponse.await(),
                ),
            )
        }
        is FetchCurrentTripsForPage -> {
            // The page number comes from the effect, while the refresh and initial fetch branches
            // always request page 1.
            tripsNetwork.list(
                OldTripsPaginationBody(
                    page = effect.page,
                    employeesIds = effect.forEmployees.asIds(),
                    statuses = currentTripsStatuses(),
                ),
            ).asToTripWithImageNetworkResponse(tripsNetwork)
                .let { dispatch(TripsInternalMsg.CompletedFetchCurrentTripsForPage(it)) }
        }
        is FetchCompletedTripsForPage -> {
            tripsNetwork.list(
                OldTripsPaginationBody(
                    page = effect.page,
                    employeesIds = effect.forEmployees.asIds(),
                    statuses = completedTripsStatuses(),
                ),
            ).asToTripWithImageNetworkResponse(tripsNetwork)
                .let { dispatch(TripsInternalMsg.CompletedFetchCompletedTripsForPage(it)) }
        }
        is RefreshCurrentTrips -> {
            // This sends the same request as the current-trips half of FetchTrips but dispatches
            // its own message type, so the update can tell a refresh apart from an initial load or
            // a page load.
            tripsNetwork.list(
                OldTripsPaginationBody(
                    page = 1,
                    employeesIds = effect.forEmployees.asIds(),
                    statuses = currentTripsStatuses(),
                ),
            ).asToTripWithImageNetworkResponse(tripsNetwork)
                .let { dispatch(TripsInternalMsg.CompletedRefreshCurrentTrips(it)) }
        }
        is RefreshCompletedTrips -> {
            tripsNetwork.list(
                OldTripsPaginationBody(
                    page = 1,
                    employeesIds = effect.forEmployees.asIds(),
                    statuses = completedTripsStatuses(),
                ),
            ).asToTripWithImageNetworkResponse(tripsNetwork)
                .let { dispatch(TripsInternalMsg.CompletedRefreshCompletedTrips(it)) }
        }
        // A SharedFlow never completes, so this collect suspends until its coroutine is cancelled.
        // Each ApplyFilter received meanwhile becomes a ChangeFilterRules message.
        ObserveInputEvent -> input.collect { inputEvent ->
            when (inputEvent) {
                is TripsInputEvent.ApplyFilter -> dispatch(TripsInternalMsg.ChangeFilterRules(inputEvent.newFilterEmployees))
            }
        }
        is SendOutputEvent -> output(effect.event)
        is SendAnalyticsEvent -> analyticsService.log(effect.event)
    }
}


/**
 * Trips that are booked or still waiting for confirmation or ticketing count as current.
 */
private fun currentTripsStatuses(): List<TripStatus> = listOf(BOOKED, AWAITING_CONFIRMATION, AWAITING_TICKETING)

/**
 * Cancelled trips are listed together with completed ones, so they appear in the completed list.
 */
private fun completedTripsStatuses(): List<TripStatus> = listOf(COMPLETED, CANCELLED)

/**
 * The image URL is built from the trip's name. If the creator returns null, the TripWithImage
 * holds a null URL.
 */
private fun TripsResponse.Trip.convertToTripWithImage(imageUrlCreator: (String) -> String?): TripsState.TripWithImage {
    return TripsState.TripWithImage(this, imageUrlCreator(name))
}

/**
 * Page count and total count are copied as they are. Entries that asEither does not resolve to a
 * Right value are dropped without notice. For example, a page of 10 entries with 2 failing yields
 * 8 trips while totalCount stays unchanged.
 */
private fun TripsResponse.convertToTripWithImageResponse(tripConverter: (TripsResponse.Trip) -> TripsState.TripWithImage): TripsInternalMsg.TripsWithImageResponse =
    TripsInternalMsg.TripsWithImageResponse(
        pageCount = pageCount,
        totalCount = tripsCount,
        trips = trips.mapNotNull { trip -> trip.asEither().rightOrNull() }.map(tripConverter),
    )

/**
 * map transforms only a successful response; a Left failure passes through unchanged.
 * TripSpec.cityImageUrl supplies the URL for each trip.
 */
private fun Either<NetworkResponseFailure, TripsResponse>.asToTripWithImageNetworkResponse(
    tripsNetwork: TripSpec,
): Either<NetworkResponseFailure, TripsInternalMsg.TripsWithImageResponse> = map { tripsResponse ->
    tripsResponse.convertToTripWithImageResponse { tripsResponseTrip -> tripsResponseTrip.convertToTripWithImage(tripsNetwork::cityImageUrl) }
}

/**
 * Only ids are sent to the server. Employees with ids 5 and 9 become [5, 9], and an empty list
 * gives an empty id list.
 */
private fun List<TripEmployeeResponsePart>.asIds(): List<Long> {
    return map(TripEmployeeResponsePart::id)
}
