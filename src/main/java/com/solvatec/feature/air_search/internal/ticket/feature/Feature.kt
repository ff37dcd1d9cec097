/*
 * Builds the parameters for the ticket feature's store. On start, the state is either restored or
 * built from the ticket in the feature context. The update step sends each TicketExternalMsg to
 * externalUpdater, and the effects it returns go to the single handler supplied by the caller. The
 * view state is derived by ticketStateTransform with the resource manager, and external messages
 * pass through unchanged.
 */
package com.solvatec.feature.air_search.internal.ticket.feature

import com.solvatec.core.network.common.dto.TravelPolicyDto
import com.solvatec.core.network.specs.account.responses.AccountResponse
import io.github.quarito.keemun.core.EffectHandler
import io.github.quarito.keemun.core.Start
import io.github.quarito.keemun.core.Update
import io.github.quarito.keemun.core.connector.FeatureParams
import io.github.quarito.keemun.core.store.StoreParams
import stg.presentation.resource.ResourceManager

/**
 * Callers supply the effect handler, so this function performs no side effects itself.
 * ticketEffectHandler has the matching effect and message types. The start step captures
 * buyTripPersonal and featureContext and reads them only when the store starts, not on each
 * message.
 */
internal fun ticketFeatureParams(
    buyTripPersonal: AccountResponse.Rights.BuyTripPersonal,
    resourceManager: ResourceManager,
    featureContext: TicketFeatureContext,
    effectHandler: EffectHandler<TicketEffect, TicketMsg>,
): FeatureParams<TicketState, TicketMsg, TicketViewState, TicketExternalMsg> {
    // The start step receives a previous state that may be null. When it is non-null, that state
    // is kept whole, so its buyTripPersonal and context-derived fields win over the arguments
    // passed here. The handler set holds exactly one handler, the one passed in.
    val storeParams = StoreParams<TicketState, TicketMsg, TicketEffect>(
        start = Start { state -> initialTicketState(buyTripPersonal, context = featureContext, state = state) },
        update = Update { msg, state ->
            when (msg) {
                is TicketExternalMsg -> externalUpdater(msg, state)
            }
        },
        effectHandlers = setOf(effectHandler),
    )
    // The lambda returns each value unchanged, so no mapping between message types happens at this
    // step.
    return FeatureParams(
        storeParams = storeParams,
        viewStateTransform = ticketStateTransform(resourceManager),
        externalMessageTransform = { it },
    )
}

// Keeps a restored state as is; otherwise builds one from the ticket in the context.
private fun initialTicketState(
    buyTripPersonal: AccountResponse.Rights.BuyTripPersonal,
    context: TicketFeatureContext,
    state: TicketState?,
): Pair<TicketState, Set<TicketEffect>> {
    // Every field is copied one by one from the context's ticket into state types. Custom fares
    // are sorted by ascending price, and sortedBy is stable: fares priced 300, 100, 100 in that
    // order become 100, 100, 300, with the two 100 fares keeping their relative order. Fares
    // inside each trip keep their source order and are not sorted. Each travel policy is rebuilt
    // as a new TravelPolicyDto from its apply and errors fields. Airports and airlines become
    // state-specific id and name types. An empty fare, trip, route or segment list yields an empty
    // list.
    val newState = state ?: TicketState(
        buyTripPersonal = buyTripPersonal,
        travelPolicy = context.travelPolicy,
        searchId = context.searchId,
        fareId = context.fareId,
        id = context.ticket.id,
        title = context.title,
        customFares = context.ticket.customFares.sortedBy { it.price }.map { ticketFare ->
            TicketState.Fare(
                id = ticketFare.id,
                name = ticketFare.name,
                price = ticketFare.price,
                baggagePlaces = ticketFare.baggagePlaces,
                canBuyBaggage = ticketFare.canBuyBaggage,
                canRegistrationSeat = ticketFare.canRegistrationSeat,
                carryonPlaces = ticketFare.carryonPlaces,
                isBaggageIncluded = ticketFare.isBaggageIncluded,
                isCarryonIncluded = ticketFare.isCarryonIncluded,
                isTicketChangeable = ticketFare.isTicketChangeable,
                isTicketChangeableAfterDeparture = ticketFare.isTicketChangeableAfterDeparture,
                isTicketRefundable = ticketFare.isTicketRefundable,
                isTicketRefundableAfterDeparture = ticketFare.isTicketRefundableAfterDeparture,
                changeTicketWithCondition = ticketFare.changeTicketWithCondition,
                refundTicketWithCondition = ticketFare.refundTicketWithCondition,
                airlineBonusInformation = ticketFare.airlineBonusInformation,
                travelPolicy = TravelPolicyDto(
                    apply = ticketFare.travelPolicy.apply,
                    errors = ticketFare.travelPolicy.errors,
                ),
            )
        },
        trips = context.ticket.trips.map { trip ->
            TicketState.Trip(
                id = trip.id,
                duration = trip.duration,
                fares = trip.fares.map { tripFare ->
                    TicketState.Fare(
                        id = tripFare.id,
                        name = tripFare.name,
                        price = tripFare.price,
                        baggagePlaces = tripFare.baggagePlaces,
                        canBuyBaggage = tripFare.canBuyBaggage,
                        canRegistrationSeat = tripFare.canRegistrationSeat,
                        carryonPlaces = tripFare.carryonPlaces,
                        isBaggageIncluded = tripFare.isBaggageIncluded,
                        isCarryonIncluded = tripFare.isCarryonIncluded,
                        isTicketChangeable = tripFare.isTicketChangeable,
                        isTicketChangeableAfterDeparture = tripFare.isTicketChangeableAfterDeparture,
                        isTicketRefundable = tripFare.isTicketRefundable,
                        isTicketRefundableAfterDeparture = tripFare.isTicketRefundableAfterDeparture,
                        changeTicketWithCondition = tripFare.changeTicketWithCondition,
                        refundTicketWithCondition = tripFare.refundTicketWithCondition,
                        airlineBonusInformation = tripFare.airlineBonusInformation,
                        travelPolicy = TravelPolicyDto(
                            apply = tripFare.travelPolicy.apply,
                            errors = tripFare.travelPolicy.errors,
                        ),
                    )
                },
                price = trip.price,
                travelPolicy = TravelPolicyDto(
                    apply = trip.travelPolicy.apply,
                    errors = trip.travelPolicy.errors,
                ),
                routes = trip.routes.map { route ->
                    TicketState.Trip.Route(
                        duration = route.duration,
                        segments = route.segments.map { segment ->
                            TicketState.Trip.Route.Segment(
                                connectionSegment = segment.connectionSegment,
                                transferSegment = segment.transferSegment,
                                replaceArrivalAirport = segment.replaceArrivalAirport,
                                replaceDepartureAirport = segment.replaceDepartureAirport,
                                connectionCity = segment.connectionCity,
                                connectionAirport = segment.connectionAirport,
                                changeDuration = segment.changeDuration,
                                aircraftName = segment.aircraftName,
                                arrivalAirport = TicketState.Trip.Route.Segment.ArrivalAirport(
                                    id = segment.arrivalAirport.id,
                                    name = segment.arrivalAirport.name,
                                ),
                                arrivalCity = segment.arrivalCity,
                                arrivalCityCode = segment.arrivalCityCode,
                                arrivalTime = segment.arrivalTime,
                                departureAirport = TicketState.Trip.Route.Segment.DepartureAirport(
                                    id = segment.departureAirport.id,
                                    name = segment.departureAirport.name,
                                ),
                                departureCity = segment.departureCity,
                                departureCityCode = segment.departureCityCode,
                                departureTime = segment.departureTime,
                                flightNumber = segment.flightNumber,
                                marketingAirline = TicketState.Trip.Route.Segment.MarketingAirline(
                                    id = segment.marketingAirline.id,
                                    name = segment.marketingAirline.name,
                                ),
                                operatingAirline = TicketState.Trip.Route.Segment.OperatingAirline(
                                    id = segment.operatingAirline.id,
                                    name = segment.operatingAirline.name,
                                ),
                            )
                        },
                    )
                },
            )
        },
    )
    // No effects are returned, so starting, whether restored or fresh, neither logs analytics nor
    // emits output. Effects can only come from the update step.
    return newState to emptySet()
}
