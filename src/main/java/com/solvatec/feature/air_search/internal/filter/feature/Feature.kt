/*
 * Assembles the filter store's parameters. Start builds or keeps the state, and update routes each
 * message by its sealed subtype to the external or internal updater. The single effect handler
 * runs whatever effects those updaters emit. View state is derived through a transform that uses
 * the resource manager, and external messages pass through unchanged. A fresh state copies the
 * bounds and current choices of the incoming filter, shows the settings and sorting tabs, and
 * sorts by price.
 */
package com.solvatec.feature.air_search.internal.filter.feature

import com.solvatec.core.network.specs.account.responses.AccountResponse
import com.solvatec.feature.air_search.internal.entities.Sorting
import com.solvatec.feature.air_search.internal.entities.Tab

import io.github.quarito.keemun.core.EffectHandler
import io.github.quarito.keemun.core.Start
import io.github.quarito.keemun.core.Update
import io.github.quarito.keemun.core.connector.FeatureParams
import io.github.quarito.keemun.core.store.StoreParams

import stg.presentation.resource.ResourceManager

/**
 * The store message and the external message are both FilterMsg, so the external transform can be
 * the identity. The handler is typed with out FilterMsg, so a handler declared for a narrower
 * message type also fits.
 */
internal fun filterFeatureParams(
    featureContext: FilterFeatureContext,
    buyTripPersonal: AccountResponse.Rights.BuyTripPersonal,
    effectHandler: EffectHandler<FilterEffect, out FilterMsg>,
    resourceManager: ResourceManager,
) = FeatureParams<FilterState, FilterMsg, FilterViewState, FilterMsg>(
    storeParams = StoreParams(
        start = Start { state -> createInitialState(buyTripPersonal, featureContext, state) },
        update = Update { msg, state ->
            when (msg) {
                is FilterExternalMsg -> externalUpdater(msg, state)
                is FilterInternalMsg -> internalUpdater(msg, state)
            }
        },
        effectHandlers = setOf(effectHandler)
    ),
    viewStateTransform = filterStateTransform(resourceManager),
    externalMessageTransform = { msg -> msg },
)

// Keeps a restored state; otherwise builds the initial one from the feature context.
private fun createInitialState(
    buyTripPersonal: AccountResponse.Rights.BuyTripPersonal,
    context: FilterFeatureContext,
    state: FilterState?
): Pair<FilterState, Set<FilterEffect>> {
    // A non-null state is returned as it is, so none of the context values below affect it.
    // Otherwise core takes the bounds and available options from the context filter's core, and
    // selected takes the current choices from its selected part. The context's travel-time fields
    // fill the trip-time fields. Core sorting pairs the active choice, price, with the three
    // options offered, in that order. The ticket and fare counts are copied from the context.
    val newState = state ?: FilterState(
        tabs = listOf(Tab.SETTINGS, Tab.SORTING),
        buyTripPersonal = buyTripPersonal,
        tickets = context.tickets,
        fares = context.fares,
        core = FilterState.Core(
            sorting = Sorting.PRICE to listOf(Sorting.PRICE, Sorting.DURATION, Sorting.DEPARTURE_TIME),
            travelPolicy = context.filter.core.travelPolicy,
            baggageStatus = context.filter.core.baggageStatus,
            refundStatus = context.filter.core.refundStatus,
            connections = context.filter.core.connections,
            minConnectionTime = context.filter.core.minConnectionTime,
            maxConnectionTime = context.filter.core.maxConnectionTime,
            connectionAirports = context.filter.core.connectionAirports,
            departureCity = context.filter.core.departureCity,
            arrivalCity = context.filter.core.arrivalCity,
            minPrice = context.filter.core.minPrice,
            maxPrice = context.filter.core.maxPrice,
            minDepartureTime = context.filter.core.minDepartureTime,
            maxDepartureTime = context.filter.core.maxDepartureTime,
            minArrivalTime = context.filter.core.minArrivalTime,
            maxArrivalTime = context.filter.core.maxArrivalTime,
            minTripTime = context.filter.core.minTravelTime,
            maxTripTime = context.filter.core.maxTravelTime,
            companies = context.filter.core.companies,
            departureAirports = context.filter.core.departureAirports,
            arrivalAirports = context.filter.core.arrivalAirports,
        ),
        selected = FilterState.Selected(
            sorting = context.filter.selected.sorting,
            travelPolicy = context.filter.selected.travelPolicy,
            minPrice = context.filter.selected.minPrice,
            maxPrice = context.filter.selected.maxPrice,
            baggageStatus = context.filter.selected.baggageStatus,
            refundStatus = context.filter.selected.refundStatus,
            connections = context.filter.selected.connections,
            minConnectionTime = context.filter.selected.minConnectionTime,
            maxConnectionTime = context.filter.selected.maxConnectionTime,
            connectionAirport = context.filter.selected.connectionAirport,
            minDepartureTime = context.filter.selected.minDepartureTime,
            maxDepartureTime = context.filter.selected.maxDepartureTime,
            minArrivalTime = context.filter.selected.minArrivalTime,
            maxArrivalTime = context.filter.selected.maxArrivalTime,
            minTripTime = context.filter.selected.minTravelTime,
            maxTripTime = context.filter.selected.maxTravelTime,
            airCompany = context.filter.selected.airCompany,
            multiAirCompany = context.filter.selected.multiAirCompany,
            departureAirport = context.filter.selected.departureAirport,
            arrivalAirport = context.filter.selected.arrivalAirport
        ),
    )
    // The start step emits no effects, so nothing is logged or sent until a message produces
    // effects.
    return newState to emptySet()
}
