/*
 * Holds the two reducers of the flight-search filter screen, each a pure function from a message
 * and the current state to a new state plus a set of effects. The internal reducer only edits the
 * user's draft selection in `state.selected` and never emits effects. The external reducer never
 * changes state and only emits effects: it hands the finished selection to the outside as an
 * output event, closes the screen, or forwards analytics. So changes build up locally and leave
 * this feature only when an Apply message arrives.
 */
package com.solvatec.feature.air_search.internal.filter.feature

import com.solvatec.feature.air_search.internal.entities.Filter
import io.github.quarito.keemun.core.Update

/**
 * Every branch rebuilds `selected` through `copy` and pairs it with an empty effect set.
 * Multi-value fields toggle on membership, the baggage status toggles against its own value, and
 * range bounds are compared with the limits in `state.core`: picking a value equal to the core
 * limit stores null instead. For example, if `core.maxPrice` is 500, sending 500 clears
 * `maxPrice`, while 450 stores 450.
 */
val internalUpdater = Update<FilterState, FilterInternalMsg, FilterEffect> { msg, state ->
    when (msg) {
        is FilterInternalMsg.SelectDepartureAirports -> state.copy(
            selected = state.selected.copy(
                departureAirport = state.selected.departureAirport.let {
                    // The same airport sent twice cancels out: with [A, B] selected, A gives [B],
                    // and then C gives [B, C]. Added entries are appended at the end, so selection
                    // order is kept.
                    if (msg.airport in it) it - msg.airport else it + msg.airport
                }
            )
        ) to emptySet()

        is FilterInternalMsg.SelectArrivalAirports -> state.copy(
            selected = state.selected.copy(
                arrivalAirport = state.selected.arrivalAirport.let {
                    // Same toggle as for departure airports, applied to the arrival list.
                    if (msg.airport in it) it - msg.airport else it + msg.airport
                }
            )
        ) to emptySet()

        is FilterInternalMsg.SelectConnectionAirport -> state.copy(
            selected = state.selected.copy(
                connectionAirport = state.selected.connectionAirport.let {
                    // Same toggle, applied to connection airports. No ClearSelect type exists for
                    // this field, so it can only be emptied one entry at a time.
                    if (msg.airport in it) it - msg.airport else it + msg.airport
                }
            )
        ) to emptySet()

        is FilterInternalMsg.SelectCompany -> state.copy(
            selected = state.selected.copy(
                airCompany = state.selected.airCompany.let {
                    // Companies toggle one at a time. A bulk reset goes through ClearSelect with
                    // COMPANIES.
                    if (msg.company in it) it - msg.company else it + msg.company
                }
            )
        ) to emptySet()

        is FilterInternalMsg.SelectBaggageStatus -> state.copy(
            selected = state.selected.copy(
                baggageStatus = if (state.selected.baggageStatus != msg.status) msg.status else null
            )
        ) to emptySet()

        is FilterInternalMsg.SelectConnections -> state.copy(
            selected = state.selected.copy(
                connections = state.selected.connections.let {
                    // Connection types toggle by membership. There is no ClearSelect type for them
                    // either.
                    if (msg.type in it) it - msg.type else it + msg.type
                }
            )
        ) to emptySet()

        // Removes the statuses when all of them are already selected, otherwise adds them
        is FilterInternalMsg.SelectTicketRefundStatus -> state.copy(
            selected = state.selected.copy(
                refundStatus = msg.status.convertToFareStatus().let { converted ->
                    when (converted.all { it in state.selected.refundStatus }) {
                        // One message can stand for several fare statuses. If all of them are
                        // already selected, they are all removed together.
                        true -> state.selected.refundStatus - converted.toSet()
                        // If only some of the converted statuses are selected, the whole converted
                        // group is added, so partial selections are never removed by this message.
                        false -> state.selected.refundStatus + converted
                    }
                }
            )
        ) to emptySet()

        is FilterInternalMsg.ClearSelect -> when (msg.type) {
            // The `when` is used as an expression over `TypeCleaner`, so any new enum entry must
            // get a branch here or the code will not compile.
            TypeCleaner.COMPANIES -> state.copy(
                selected = state.selected.copy(airCompany = emptyList())
            ) to emptySet()

            // Empties only the departure list. All other selections stay as they are.
            TypeCleaner.DEPARTURE_AIRPORTS -> state.copy(
                selected = state.selected.copy(departureAirport = emptyList())
            ) to emptySet()

            // Empties only the arrival list. All other selections stay as they are.
            TypeCleaner.ARRIVAL_AIRPORTS -> state.copy(
                selected = state.selected.copy(arrivalAirport = emptyList())
            ) to emptySet()
        }

        is FilterInternalMsg.SelectSorting -> state.copy(
            selected = state.selected.copy(sorting = msg.sorting)
        ) to emptySet()

        is FilterInternalMsg.SelectTravelPolicy -> state.copy(
            selected = state.selected.copy(travelPolicy = msg.travelPolicy)
        ) to emptySet()

        is FilterInternalMsg.SelectEnable -> state.copy(
            selected = state.selected.copy(multiAirCompany = msg.enable)
        ) to emptySet()

        is FilterInternalMsg.SelectMaxConnectionTime -> state.copy(
            selected = state.selected.copy(
                maxConnectionTime = if (msg.time != state.core.maxConnectionTime) msg.time else null
            )
        ) to emptySet()

        is FilterInternalMsg.SelectMinConnectionTime -> state.copy(
            selected = state.selected.copy(
                minConnectionTime = if (msg.time != state.core.minConnectionTime) msg.time else null
            )
        ) to emptySet()

        is FilterInternalMsg.SelectMaxPrice -> state.copy(
            selected = state.selected.copy(
                maxPrice = if (msg.price != state.core.maxPrice) msg.price else null
            )
        ) to emptySet()

        is FilterInternalMsg.SelectMinPrice -> state.copy(
            selected = state.selected.copy(
                minPrice = if (msg.price != state.core.minPrice) msg.price else null
            )
        ) to emptySet()

        is FilterInternalMsg.SelectMinArrivalTime -> state.copy(
            selected = state.selected.copy(
                minArrivalTime = if (msg.time != state.core.minArrivalTime) msg.time else null
            )
        ) to emptySet()

        is FilterInternalMsg.SelectMaxArrivalTime -> state.copy(
            selected = state.selected.copy(
                maxArrivalTime = if (msg.time != state.core.maxArrivalTime) msg.time else null
            )
        ) to emptySet()

        is FilterInternalMsg.SelectMinDepartureTime -> state.copy(
            selected = state.selected.copy(
                minDepartureTime = if (msg.time != state.core.minDepartureTime) msg.time else null
            )
        ) to emptySet()

        is FilterInternalMsg.SelectMaxDepartureTime -> state.copy(
            selected = state.selected.copy(
                maxDepartureTime = if (msg.time != state.core.maxDepartureTime) msg.time else null
            )
        ) to emptySet()

        is FilterInternalMsg.SelectMinTripTime -> state.copy(
            selected = state.selected.copy(
                minTripTime = if (msg.time != state.core.minTripTime) msg.time else null
            )
        ) to emptySet()

        is FilterInternalMsg.SelectMaxTripTime -> state.copy(
            selected = state.selected.copy(
                maxTripTime = if (msg.time != state.core.maxTripTime) msg.time else null
            )
        ) to emptySet()

        is FilterInternalMsg.SelectMaxTravelAirport -> state.copy(
            selected = state.selected.copy(
                maxTripTime = msg.time
            )
        ) to emptySet()
    }
}

/**
 * Each branch returns the incoming state unchanged. Messages from outside only turn into effects
 * and never edit the draft selection.
 */
val externalUpdater = Update<FilterState, FilterExternalMsg, FilterEffect> { msg, state ->
    when (msg) {
        // The state is kept after Apply, so the selection stays on screen if the screen remains
        // open.
        FilterExternalMsg.Apply -> {
            // Copies every selected field into `Filter.Selected`. Trip times are renamed on the
            // way: `minTripTime` becomes `minTravelTime` and `maxTripTime` becomes
            // `maxTravelTime`. A field added to the selection but not mapped here never reaches
            // the consumer.
            state to setOf(
                FilterEffect.SendOutputEvent(
                    FilterOutputEvent.Apply(
                        value = Filter.Selected(
                            sorting = state.selected.sorting,
                            travelPolicy = state.selected.travelPolicy,
                            minPrice = state.selected.minPrice,
                            maxPrice = state.selected.maxPrice,
                            baggageStatus = state.selected.baggageStatus,
                            refundStatus = state.selected.refundStatus,
                            connections = state.selected.connections,
                            minConnectionTime = state.selected.minConnectionTime,
                            maxConnectionTime = state.selected.maxConnectionTime,
                            connectionAirport = state.selected.connectionAirport,
                            minDepartureTime = state.selected.minDepartureTime,
                            maxDepartureTime = state.selected.maxDepartureTime,
                            minArrivalTime = state.selected.minArrivalTime,
                            maxArrivalTime = state.selected.maxArrivalTime,
                            minTravelTime = state.selected.minTripTime,
                            maxTravelTime = state.selected.maxTripTime,
                            airCompany = state.selected.airCompany,
                            multiAirCompany = state.selected.multiAirCompany,
                            departureAirport = state.selected.departureAirport,
                            arrivalAirport = state.selected.arrivalAirport
                        )
                    )
                )
            )
        }

        // Closing emits only an output event and discards nothing from state. Any pending
        // selection simply stays unapplied.
        FilterExternalMsg.Close -> state to setOf(
            FilterEffect.SendOutputEvent(FilterOutputEvent.Close)
        )

        is FilterExternalMsg.ProcessAnalyticEvent -> state to setOf(
            FilterEffect.SendAnalyticEvent(msg.event)
        )
    }
}
