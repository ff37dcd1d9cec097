/*
 * Builds the store for the filter screen: its start state, how messages change that state, and how
 * effects reach the outside. Start either restores a saved FilterState or builds one from the
 * shared filter, and it asks for two observing effects. User messages go through
 * filterExternalUpdate, which edits the draft filters or emits output events. Results from
 * sub-screens and the store come back through the effect handler's dispatch as internal messages,
 * which filterInternalUpdate applies. The effect handler is where the input flow, the air search
 * store, the output callback and analytics are used.
 */
package today.solvatec.air_search.filter.store

import com.solvatec.core.analytics.AnalyticsService

import io.github.quarito.keemun.core.Dispatch
import io.github.quarito.keemun.core.EffectHandler
import io.github.quarito.keemun.core.Start
import io.github.quarito.keemun.core.Update
import io.github.quarito.keemun.core.store.StoreParams

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow

import today.solvatec.air_search.common.AirSearchStore
import today.solvatec.air_search.common.check
import today.solvatec.air_search.common.network.request.AirSearchRequest

/**
 * canChangeTravelPolicy is read from the store filter only when no saved state exists. A restored
 * state keeps the flag it was saved with.
 */
internal fun filterStoreParams(
    filters: AirSearchStore.Filter,
    effectHandler: EffectHandler<FilterEffect, FilterInternalMsg>,
): StoreParams<FilterState, FilterMsg, FilterEffect> = StoreParams(
    start = Start { savedState ->
        state(
            // A restored state keeps its own filters and only takes the current ones as initial
            state = savedState?.copy(initialFilter = filters.current.filters) ?: FilterState(
                initialFilter = filters.current.filters,
                canChangeTravelPolicy = filters.isTravelPolicyEditingAvailable,
                filters = filters.current.filters,
            ),
            effects = setOf(
                FilterEffect.ObserveInput,
                FilterEffect.ObserveTravelPolicies,
            ),
        )
    },
    update = object : Update<FilterState, FilterMsg, FilterEffect> {

        private val externalUpdate = filterExternalUpdate

        private val internalUpdate = filterInternalUpdate

        // Messages are routed by family. Any FilterMsg that is neither external nor internal makes
        // error throw an IllegalStateException, so a new message family needs its own branch here.
        override fun invoke(msg: FilterMsg, state: FilterState): Pair<FilterState, Set<FilterEffect>> {
            return when (msg) {
                is FilterExternalMsg -> externalUpdate(msg, state)
                is FilterInternalMsg -> internalUpdate(msg, state)
                else -> error("Unknown type $msg")
            }
        }

    },
    effectHandlers = setOf(effectHandler),
)

/**
 * Pairs the next state with the effects it asks for.
 */
private fun state(state: FilterState, effects: Set<FilterEffect>): Pair<FilterState, Set<FilterEffect>> = state to effects

/**
 * External messages are user actions. Some only edit the draft in state.filters, and others emit
 * output events without changing state. On Apply, setOf keeps insertion order, so FilterSelected
 * with the current draft comes before Close in the set.
 */
internal val filterExternalUpdate: Update<FilterState, FilterExternalMsg, FilterEffect> = Update { msg, state ->
    when (msg) {
        is FilterExternalMsg.Apply -> state(
            state = state,
            effects = setOf(
                FilterEffect.SendOutputEvent(Output.FilterSelected(state.filters)),
                FilterEffect.SendOutputEvent(Output.Close),
            ),
        )

        FilterExternalMsg.Close -> state(
            state = state,
            effects = setOf(FilterEffect.SendOutputEvent(Output.Close)),
        )

        // The current selection is passed out so the sub-screen can show it. The user's choice
        // returns later as a FilterInput through ObserveInput.
        FilterExternalMsg.CompaniesClicked -> state(
            state = state,
            effects = setOf(FilterEffect.SendOutputEvent(Output.OpenCompanies(state.filters.airlines))),
        )

        is FilterExternalMsg.ChangeSelected -> state(
            state = state.copy(
                filters = state.filters.copy(
                    changes = state.filters.changes.check(msg.change),
                ),
            ),
            effects = emptySet(),
        )

        is FilterExternalMsg.QuickFilterSelected -> state(
            state = when (msg.quickFilter) {
                // Quick filters toggle their flag, so selecting BAGGAGE twice leaves
                // isBaggageIncluded as it started.
                QuickFilter.BAGGAGE -> state.copy(
                    filters = state.filters.copy(
                        isBaggageIncluded = !state.filters.isBaggageIncluded,
                    )
                )

                QuickFilter.REFUNDABLE -> state.copy(
                    filters = state.filters.copy(
                        isTicketRefundable = !state.filters.isTicketRefundable,
                    )
                )
            },
            effects = emptySet(),
        )

        is FilterExternalMsg.TravelPolicySelected -> state(
            state = state.copy(
                filters = state.filters.copy(
                    travelPolicy = msg.travelPolicyId,
                ),
            ),
            effects = emptySet(),
        )

        // Like the companies case, this sends the current flights out, and the chosen routes
        // return as RoutesSelected.
        FilterExternalMsg.RouteClicked -> state(
            state = state,
            effects = setOf(FilterEffect.SendOutputEvent(Output.OpenRoute(state.filters.flights))),
        )

        FilterExternalMsg.TimeClicked -> state(
            state = state,
            effects = setOf(FilterEffect.SendOutputEvent(Output.OpenTimeSelection(state.filters.departureArrivalTime))),
        )

        is FilterExternalMsg.SendAnalytic -> state(
            state = state,
            effects = setOf(FilterEffect.SendAnalytic(msg.event)),
        )

        // Reset replaces the whole filter with a default AirSearchRequest.Filters. The one
        // exception is travelPolicy: it becomes an empty string when the user may change it, and
        // otherwise it stays as it was.
        FilterExternalMsg.Reset -> state(
            state = state.copy(
                filters = AirSearchRequest.Filters(
                    travelPolicy = if (state.canChangeTravelPolicy) "" else state.filters.travelPolicy
                )
            ),
            effects = emptySet(),
        )
    }
}

/**
 * Internal messages replace a field wholesale with what came back rather than merging.
 * TravelPoliciesFetched updates the list of policies to choose from, not the selected policy.
 */
internal val filterInternalUpdate: Update<FilterState, FilterInternalMsg, FilterEffect> = Update { msg, state ->
    when (msg) {
        is FilterInternalMsg.AirCompaniesSelected -> state(
            state = state.copy(filters = state.filters.copy(airlines = msg.companies)),
            effects = emptySet(),
        )

        is FilterInternalMsg.RoutesSelected -> state(
            state = state.copy(filters = state.filters.copy(flights = msg.routes)),
            effects = emptySet(),
        )

        is FilterInternalMsg.TimeSelected -> state(
            state = state.copy(filters = state.filters.copy(departureArrivalTime = msg.time)),
            effects = emptySet(),
        )

        is FilterInternalMsg.TravelPoliciesFetched -> state(
            state = state.copy(travelPolicies = msg.travelPolicies),
            effects = emptySet(),
        )
    }
}

internal fun filterEffectHandler(
    input: Flow<FilterInput>,
    output: (Output) -> Unit,
    airSearchStore: AirSearchStore,
    analyticsService: AnalyticsService,
): EffectHandler<FilterEffect, FilterInternalMsg> = object : EffectHandler<FilterEffect, FilterInternalMsg> {
    // The two observe effects suspend in collect for as long as their flows emit, so invoke does
    // not return for them. SendOutputEvent and SendAnalytic finish as soon as their call returns.
    override suspend fun invoke(
        scope: CoroutineScope,
        effect: FilterEffect,
        dispatch: Dispatch<FilterInternalMsg>,
    ) {
        when (effect) {
            // Each FilterInput is mapped one to one onto the matching internal message, which
            // filterInternalUpdate then applies to the filters.
            FilterEffect.ObserveInput -> input.collect { input ->
                when (input) {
                    is FilterInput.AirCompaniesSelected -> dispatch(
                        FilterInternalMsg.AirCompaniesSelected(input.companies)
                    )

                    is FilterInput.RoutesSelected -> dispatch(
                        FilterInternalMsg.RoutesSelected(input.routes)
                    )

                    is FilterInput.TimeSelected -> dispatch(
                        FilterInternalMsg.TimeSelected(input.timePeriod)
                    )
                }
            }

            // Every emission of the store's filter dispatches its travel policies, so
            // state.travelPolicies follows the store for as long as this collect runs.
            FilterEffect.ObserveTravelPolicies -> airSearchStore
                .observeFilter()
                .collect { filter -> dispatch(FilterInternalMsg.TravelPoliciesFetched(filter.travelPolicies)) }

            is FilterEffect.SendOutputEvent -> output(effect.event)

            is FilterEffect.SendAnalytic -> analyticsService.log(effect.analyticEvent)
        }
    }
}
