/*
 * Builds the departure/arrival time filter store. Start picks the initial per-route time models.
 * Update sends each message to one of two reducers, depending on whether the message is external
 * (user actions) or internal (filter changes from the shared store). The effect handler carries
 * out the effects those reducers return. State holds the request, the filters it started from and
 * the user's current selection. The selection only leaves the store through Apply.
 */
package today.solvatec.air_search.filter.departure_arrival_time.store

import io.github.quarito.keemun.core.Dispatch
import io.github.quarito.keemun.core.EffectHandler
import io.github.quarito.keemun.core.Start
import io.github.quarito.keemun.core.Update
import io.github.quarito.keemun.core.store.StoreParams
import kotlinx.coroutines.CoroutineScope
import today.solvatec.air_search.common.AirSearchStore
import today.solvatec.air_search.common.network.request.AirSearchRequest
import today.solvatec.air_search.common.toDefaultTimeModels

/**
 * Start keeps any existing state as it is. Otherwise it uses the request's non-empty
 * departureArrivalTime list, falling back to defaults when that list is null or empty. That list
 * fills both initialFilters and selectedValues. Start requests no effects.
 */
fun departureArrivalTimeStoreParams(
    request: AirSearchRequest,
    effectHandler: EffectHandler<
        in DepartureArrivalTimeEffect,
        out DepartureArrivalTimeInternalMsg>,
): StoreParams<DepartureArrivalTimeState, DepartureArrivalTimeMsg, DepartureArrivalTimeEffect> = StoreParams(
    start = Start { state ->
        val initialTime =
            request.filters.departureArrivalTime?.takeIf { it.isNotEmpty() }
                ?: request.toDefaultTimeModels()
        (
            state
                ?: DepartureArrivalTimeState(
                    request,
                    initialTime,
                    initialTime,
                )
            ) to emptySet()
    },
    update = Update { msg, state ->
        when (msg) {
            is DepartureArrivalTimeExternalMsg -> departureArrivalTimeExternalUpdate.invoke(msg, state)
            is DepartureArrivalTimeInternalMsg -> departureArrivalTimeInternalUpdate.invoke(msg, state)
            else -> error("Unknown type $msg")
        }
    },
    effectHandler = setOf(effectHandler),
)

/**
 * FiltersUpdated overwrites both initialFilters and selectedValues with the shared store's values,
 * so any selection not yet applied is lost.
 */
val departureArrivalTimeInternalUpdate =
    Update<DepartureArrivalTimeState, DepartureArrivalTimeInternalMsg, DepartureArrivalTimeEffect> { msg, state ->
        when (msg) {
            is DepartureArrivalTimeInternalMsg.FiltersUpdated -> {
                val max = msg.filterValues.departureArrivalTime

                state.copy(
                    initialFilters = msg.filterValues.departureArrivalTime,

                    selectedValues = max,
                ) to emptySet()
            }
        }
    }

/**
 * Reducer for user actions. Only Close and Apply produce effects, and neither changes state.
 */
val departureArrivalTimeExternalUpdate =
    Update<DepartureArrivalTimeState, DepartureArrivalTimeExternalMsg, DepartureArrivalTimeEffect> { msg, state ->
        when (msg) {
            DepartureArrivalTimeExternalMsg.Close -> {
                state to setOf(DepartureArrivalTimeEffect.SendOutputEvent(DepartureArrivalTimeOutputEvent.Close))
            }

            // Reset restores the defaults derived from the request in selectedValues only.
            // initialFilters stays as it was, and nothing is sent until Apply.
            DepartureArrivalTimeExternalMsg.Reset -> {
                state.copy(selectedValues = state.request.toDefaultTimeModels()) to emptySet()
            }

            is DepartureArrivalTimeExternalMsg.OnArrivalTimePeriodSelected -> {
                // The route is chosen by list index: msg.id is converted with toInt() and compared
                // to each position. For example, id 1 changes the second route. An id outside the
                // list changes nothing.
                val values =
                    state.selectedValues.mapIndexed { index, value ->
                        if (index == msg.id.toInt()) {
                            // If the route's arrival already equals the tapped period, it toggles
                            // back to WHOLE_DAY. Otherwise the tapped period replaces it.
                            value.copy(arrival = value.arrival.getValue(msg.timePeriod))
                        } else {
                            value
                        }
                    }
                state.copy(selectedValues = values) to emptySet()
            }

            is DepartureArrivalTimeExternalMsg.OnDepartureTimePeriodSelected -> {
                val values =
                    state.selectedValues.mapIndexed { index, value ->
                        if (index == msg.id.toInt()) {
                            // The same toggle as for arrival, applied to the departure side of the
                            // matching route.
                            value.copy(departure = value.departure.getValue(msg.timePeriod))
                        } else {
                            value
                        }
                    }
                state.copy(selectedValues = values) to emptySet()
            }
            // Emits the current selection as TimeSelected without changing state.
            DepartureArrivalTimeExternalMsg.Apply -> state to setOf(
                DepartureArrivalTimeEffect.SendOutputEvent(
                    DepartureArrivalTimeOutputEvent.TimeSelected(
                        state.selectedValues,
                    ),
                ),
            )
        }
    }

// Selecting the period that is already selected resets it to the whole day.
private fun AirSearchRequest.Filters.AirlineDayPeriod.getValue(
    new: AirSearchRequest.Filters.AirlineDayPeriod,
): AirSearchRequest.Filters.AirlineDayPeriod =
    if (this === new) {
        AirSearchRequest.Filters.AirlineDayPeriod.WHOLE_DAY
    } else {
        new
    }

/**
 * SendOutputEvent hands the event straight to onOutput. ObserveFilters turns each emission of the
 * shared store's filter into a FiltersUpdated message.
 */
fun departureArrivalTimeEffectHandler(
    onOutput: (DepartureArrivalTimeOutputEvent) -> Unit,
    airSearchStore: AirSearchStore,
): EffectHandler<DepartureArrivalTimeEffect, DepartureArrivalTimeInternalMsg> =
    object : EffectHandler<DepartureArrivalTimeEffect, DepartureArrivalTimeInternalMsg> {
        override suspend fun invoke(
            scope: CoroutineScope,
            effect: DepartureArrivalTimeEffect,
            dispatch: Dispatch<DepartureArrivalTimeInternalMsg>,
        ) {
            when (effect) {
                is DepartureArrivalTimeEffect.SendOutputEvent -> onOutput(effect.event)

                // collect suspends this invoke for as long as the flow emits. Each update passes
                // only filter.current.filters to the reducer, which reads its
                // departureArrivalTime.
                DepartureArrivalTimeEffect.ObserveFilters ->
                    airSearchStore.observeFilter().collect { filter ->
                        dispatch(DepartureArrivalTimeInternalMsg.FiltersUpdated(filter.current.filters))
                    }
            }
        }
    }
