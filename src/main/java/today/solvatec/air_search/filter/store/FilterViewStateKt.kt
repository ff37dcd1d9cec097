/*
 * Maps a FilterState to the FilterViewState the filter screen displays. The option lists are fixed
 * except for travel policies. Labels come from ResourceManager. Checked flags mirror the current
 * filters. Counts summarise the time, route and airline filters, and two flags compare the filters
 * against the initial filters and a reset baseline. The mapping only reads the state, so it can
 * run again whenever the state changes.
 */
package today.solvatec.air_search.filter.store

import com.solvatec.feature.air_search_redesign.R

import io.github.quarito.keemun.core.StateTransform

import stg.presentation.business.Checkable
import stg.presentation.resource.ResourceManager

import today.solvatec.air_search.common.getToDefaultTimeModels
import today.solvatec.air_search.common.network.request.AirSearchRequest

/**
 * The ResourceManager is captured once, and every mapped state resolves its labels through it.
 */
fun filterStateTransform(resourceManager: ResourceManager) = StateTransform<FilterState, FilterViewState> { state ->
    with(state) {
        // isShowReset compares the filters with a baseline built by the Filters constructor. That
        // baseline keeps the current travel policy when it is locked, so a fixed policy never
        // enables reset. Its default time models are sized to the current number of periods, so a
        // different period count alone does not make the lists differ.
        FilterViewState(
            chips = listOf(
                Checkable(
                    value = FilterViewState.QuickFilterView(
                        value = QuickFilter.BAGGAGE,
                        text = resourceManager.string(R.string.sw_air_with_baggage)
                    ),
                    isChecked = filters.isBaggageIncluded
                ),
                Checkable(
                    value = FilterViewState.QuickFilterView(
                        value = QuickFilter.REFUNDABLE,
                        text = resourceManager.string(R.string.sw_air_refundable)
                    ),
                    isChecked = filters.isTicketRefundable
                )
            ),
            changes = listOf(
                Checkable(
                    isChecked = filters.changes
                        .contains(AirSearchRequest.Filters.Changes.WITHOUT),
                    value = FilterViewState.Change(
                        text = resourceManager
                            .string(R.string.sw_air_no_changes),
                        value = AirSearchRequest.Filters.Changes.WITHOUT

                    )
                ),
                Checkable(
                    isChecked = filters.changes
                        .contains(AirSearchRequest.Filters.Changes.ONE),
                    value = FilterViewState.Change(
                        text = resourceManager
                            .quantityString(R.plurals.sw_air_changes, 1, 1),
                        value = AirSearchRequest.Filters.Changes.ONE
                    )
                ),
                Checkable(
                    isChecked = filters.changes
                        .contains(AirSearchRequest.Filters.Changes.TWO),
                    value = FilterViewState.Change(
                        text = resourceManager
                            .string(R.string.sw_air_2_more_changes),
                        value = AirSearchRequest.Filters.Changes.TWO
                    )
                )
            ),
            travelPolicy = listOf(
                Checkable(
                    isChecked = filters.travelPolicy == "",
                    value = FilterViewState.TravelPolicy(
                        text = resourceManager.string(R.string.sw_air_not_chosen),
                        id = ""
                    )
                ),
                *(
                        if (!canChangeTravelPolicy) {
                            // When the policy is locked, only the selected policy is listed after
                            // the "not chosen" entry, and it is always checked because it was
                            // found by that id; if no policy matches, only "not chosen" remains.
                            travelPolicies.firstOrNull { it.id == filters.travelPolicy }
                                ?.let {
                                    // Both branches yield an array so the result can be spread
                                    // with * into the surrounding listOf.
                                    arrayOf(
                                        Checkable(
                                            isChecked = filters.travelPolicy == it.id,
                                            FilterViewState.TravelPolicy(
                                                text = it.name,
                                                id = it.id
                                            ),
                                        ),
                                    )
                                }.orEmpty()
                        } else {
                            // When the policy is editable, every available policy is listed in its
                            // given order.
                            travelPolicies.map {
                                // An entry is checked when its id equals filters.travelPolicy. The
                                // "not chosen" entry uses the same test against its own id.
                                Checkable(
                                    isChecked = filters.travelPolicy == it.id,
                                    FilterViewState.TravelPolicy(
                                        text = it.name,
                                        id = it.id
                                    ),

                                    )
                            }.toTypedArray()
                        }
                        )
            ),
            timeCount = filters.departureArrivalTime
                .setFilters()
                .toCount(),
            routesCount = filters.flights.toCount(),
            companiesCount = filters.airlines.toCount(),
            isShowApplyButton = initialFilter != filters,
            isShowReset = filters != AirSearchRequest.Filters(
                travelPolicy = if (!canChangeTravelPolicy) filters.travelPolicy
                else "",
                departureArrivalTime = getToDefaultTimeModels(filters
                    .departureArrivalTime
                    .size)
            ),
            canChangeTravelPolicy = canChangeTravelPolicy
        )
    }
}

// One entry per arrival or departure period that is narrowed from the whole day
fun List<AirSearchRequest.Filters.TicketPeriod>.setFilters() = flatMap {
    // The Unit entries act only as markers, and only their total matters. For example, one period
    // with only departure narrowed plus one with both narrowed gives 3, shown as "3".
    buildList {
        // Each period adds zero, one or two markers.
        if (it.arrival != AirSearchRequest.Filters.AirlineDayPeriod.WHOLE_DAY) add(Unit)
        // Departure is checked independently of arrival, so a period narrowed on both sides counts
        // twice.
        if (it.departure != AirSearchRequest.Filters.AirlineDayPeriod.WHOLE_DAY) add(Unit)
    }
}

/**
 * An empty list gives null, sizes 1 to 99 give their digits, and 100 or more collapse to "99+".
 */
private fun List<*>.toCount() = if (isEmpty()) null else if (size > 99) "99+" else size.toString()
