/*
 * Builds the train list store's parameters. Start either reuses a restored state, replacing only
 * its travel policy, or builds a fresh state from the route, date and traveller count. Both paths
 * then request a ticket search, a station lookup with an empty query, and input observation.
 * Update sends each message to externalUpdater or internalUpdater by its subtype. The effect
 * handler passed in runs every effect.
 */
package com.solvatec.feature.train_list.internal.feature

import com.solvatec.core.network.specs.account.responses.AccountResponse
import com.solvatec.core.network.specs.train.bodyes.TrainSearchBody
import com.solvatec.core.presentation.Operation
import com.solvatec.core.presentation.entities.core.TravelPolicy
import com.solvatec.core.presentation.entities.train.Sorting
import com.solvatec.core.presentation.entities.train.TrainFilter
import com.solvatec.core.presentation.entities.train.TrainStation
import io.github.quarito.keemun.core.EffectHandler
import io.github.quarito.keemun.core.Start
import io.github.quarito.keemun.core.Update
import io.github.quarito.keemun.core.store.StoreParams
import kotlinx.datetime.LocalDateTime
import stg.datetime.datetime.format

/**
 * For a restored state, filter.core.travelPolicy keeps its old value even though the top-level
 * travelPolicy is replaced, and the startup effects still fire, so the list is searched again. A
 * fresh filter offers four sortings with PRICE paired first, but DEPARTURE_TIME is selected. Its
 * selected travel policy is the id of the first policy with applyTrainRule, only when
 * buyTripPersonal is TRAVEL_POLICY; if no policy matches, orEmpty yields "". A ListMsg that is
 * neither external nor internal throws IllegalStateException through error.
 */
internal fun listFeatureParams(
    stationFrom: TrainStation,
    stationTo: TrainStation,
    date: LocalDateTime,
    employeesCount: Int,
    travelPolicy: List<TravelPolicy>,
    buyTripPersonal: AccountResponse.Rights.BuyTripPersonal,
    effectHandler: EffectHandler<ListEffect, ListInternalMsg>,
) = StoreParams<ListState, ListMsg, ListEffect>(
    start = Start { state ->
        (state?.copy(travelPolicy = travelPolicy) ?: ListState(
            statusOperation = Operation.Preparing,
            resultOperation = null,
            travelPolicy = travelPolicy,
            buyTripPersonal = buyTripPersonal,
            header = ListState.Header(
                stations = ListState.Header.Stations(Operation.Preparing, emptyList()),
                checkStationFrom = stationFrom,
                checkStationTo = stationTo,
                checkInDate = date,
                employeesCount = employeesCount,
                textSearchStation = "",
            ),
            searchId = "",
            employeesCount = employeesCount,
            filter = TrainFilter(
                core = TrainFilter.Core(
                    sorting = Sorting.PRICE to listOf(
                        Sorting.DEPARTURE_TIME,
                        Sorting.ARRIVAL_TIME,
                        Sorting.DURATION,
                        Sorting.PRICE,
                    ),
                    travelPolicy = travelPolicy,
                    departure = stationFrom.name,
                    arrival = stationTo.name,
                    minPrice = 0f,
                    maxPrice = 0f,
                    minDepartureTime = 0,
                    maxDepartureTime = 84924,
                    minArrivalTime = 0,
                    maxArrivalTime = 84924,
                    types = emptySet(),
                ),
                selected = TrainFilter.Selected(
                    sorting = Sorting.DEPARTURE_TIME,
                    travelPolicy = if (
                        buyTripPersonal == AccountResponse.Rights.BuyTripPersonal.TRAVEL_POLICY
                    ) travelPolicy.firstOrNull { it.applyTrainRule }?.id.orEmpty() else "",
                    minPrice = null,
                    maxPrice = null,
                    minDepartureTime = null,
                    maxDepartureTime = null,
                    minArrivalTime = null,
                    maxArrivalTime = null,
                    type = emptyList(),
                )
            ),
            trains = emptyList(),
            filterTrains = emptyList(),
        )) to setOf(
            ListEffect.SearchTickets(createTrainSearchBody(date, stationFrom, stationTo, employeesCount)),
            ListEffect.Stations(query = ""),
            ListEffect.ObserveInputEvent,
        )
    },
    update = Update { msg, state ->
        when (msg) {
            is ListExternalMsg -> externalUpdater(msg, state)
            is ListInternalMsg -> internalUpdater(msg, state)
            else -> error("Unknown type $msg")
        }
    },
    effectHandlers = setOf(effectHandler),
)

/**
 * Sends only the calendar day, formatted as yyyy-MM-dd, so the time part of date is dropped. It
 * uses station codes, while the filter core built in start uses station names.
 */
internal fun createTrainSearchBody(
    date: LocalDateTime,
    stationFrom: TrainStation,
    stationTo: TrainStation,
    employeesCount: Int,
): TrainSearchBody = TrainSearchBody(
    departureDate = date.format("yyyy-MM-dd"),
    stationFrom = stationFrom.code,
    stationTo = stationTo.code,
    travellers = employeesCount,
)
