/*
 * Maps a FilterState into the FilterViewState the screen renders. It resolves labels for tabs and
 * sorting options through ResourceManager and builds the travel-policy choice list. Each unset
 * selected bound is filled with the matching core bound, so the UI always has concrete values. The
 * core bounds are also passed through unchanged as the range limits, and core.types become Checked
 * or Unchecked entries.
 */
package com.solvatec.feature.train_filter.internal.feature

import com.solvatec.core.network.specs.account.responses.AccountResponse
import com.solvatec.core.presentation.entities.train.Sorting
import com.solvatec.core.presentation.entities.train.Tab
import com.solvatec.feature.train_filter.R
import io.github.quarito.keemun.core.StateTransform
import stg.presentation.resource.ResourceManager

/**
 * The returned transform depends only on the state and the captured resourceManager. Every string
 * is looked up again on each call, so labels follow the current resources.
 */
internal fun filterStateTransform(
    resourceManager: ResourceManager,
): StateTransform<FilterState, FilterViewState> = StateTransform {
    // travelPolicyBan is true only for the TRAVEL_POLICY right. Types are checked by
    // membership in the selection, and selected types missing from core.types are not listed.
    FilterViewState(
        tabs = it.tabs.map { tab ->
            tab to when (tab) {
                // Tabs are listed in the order of state.tabs. Each tab is paired with its title.
                Tab.SETTINGS -> resourceManager.string(R.string.train_filter_title)
                Tab.SORTING -> resourceManager.string(R.string.train_filter_sort_title)
            }
        },
        sorting = it.core.sorting.second.map { sorting ->
            sorting to when (sorting) {
                // Options come from the second component of core.sorting and keep that order. The
                // selected option is not checked against this list.
                Sorting.DEPARTURE_TIME -> resourceManager.string(R.string.train_filter_sort_departure_time)
                Sorting.ARRIVAL_TIME -> resourceManager.string(R.string.train_filter_sort_arrival_time)
                Sorting.DURATION -> resourceManager.string(R.string.train_filter_sort_duration)
                Sorting.PRICE -> resourceManager.string(R.string.train_filter_sort_price)
            }
        },
        travelPolicyBan = it.buyTripPersonal == AccountResponse.Rights.BuyTripPersonal.TRAVEL_POLICY,
        travelPolicy = when {
            // The list is built only when at least one policy has applyAirlineRule set. Otherwise
            // it is empty, so no policy entries are offered.
            it.core.travelPolicy.any { it.applyAirlineRule } -> {
                // A "not applied" label with an empty id always leads the list. After it come only
                // the qualifying policies, in core order, as name-to-id pairs. For example,
                // policies A (rule on) and B (rule off) give [not applied, A].
                listOf(resourceManager.string(R.string.train_filter_not_applied) to "") +
                        it.core.travelPolicy
                            .filter { it.applyAirlineRule }
                            .map { it.name to it.id }
            }

            else -> emptyList()
        },
        selected = FilterViewState.Selected(
            sorting = it.selected.sorting,
            travelPolicy = it.selected.travelPolicy,

            minPrice = it.selected.minPrice ?: it.core.minPrice,
            maxPrice = it.selected.maxPrice ?: it.core.maxPrice,

            minDepartureTime = it.selected.minDepartureTime ?: it.core.minDepartureTime,
            maxDepartureTime = it.selected.maxDepartureTime ?: it.core.maxDepartureTime,

            minArrivalTime = it.selected.minArrivalTime ?: it.core.minArrivalTime,
            maxArrivalTime = it.selected.maxArrivalTime ?: it.core.maxArrivalTime,
        ),

        departureCity = it.core.departureCity,
        arrivalCity = it.core.arrivalCity,

        minPriceTicket = it.core.minPrice,
        maxPriceTicket = it.core.maxPrice,

        minDepartureTime = it.core.minDepartureTime,
        maxDepartureTime = it.core.maxDepartureTime,

        minArrivalTime = it.core.minArrivalTime,
        maxArrivalTime = it.core.maxArrivalTime,

        types = it.core.types.map { type ->
            if (it.selected.type.contains(type)) Checkable.Checked(type) else Checkable.Unchecked(type)
        },
    )
}
