/*
 * Builds the filter screen's view state from the filter feature state. It turns enum values into
 * pairs of value and localized label, and marks each option checked or unchecked against the
 * user's current selection. The StateTransform's invoke reads the available options and ranges
 * from state.core, the current choices from state.selected, and all text from the ResourceManager.
 * Refund options go through both helpers at the end: core fare statuses are collapsed into
 * RefundStatus values for display, and each shown RefundStatus is expanded back to fare statuses
 * to test it against the selection. Any unset range bound in Selected falls back to the matching
 * core bound.
 */
package com.solvatec.feature.air_search.internal.filter.feature

import com.solvatec.core.network.common.dto.FareStatus
import com.solvatec.core.network.specs.account.responses.AccountResponse
import com.solvatec.feature.air_search.R
import com.solvatec.feature.air_search.internal.entities.Connections
import com.solvatec.feature.air_search.internal.entities.Sorting
import com.solvatec.feature.air_search.internal.entities.Tab
import io.github.quarito.keemun.core.StateTransform
import stg.presentation.resource.ResourceManager

internal fun filterStateTransform(resourceManager: ResourceManager) =
    object : StateTransform<FilterState, FilterViewState> {
        override suspend fun invoke(state: FilterState): FilterViewState {
            return FilterViewState(
                tabs = state.tabs.map {
                    // Tabs keep the order of state.tabs, and each is paired with its title; the
                    // when is exhaustive over Tab, so a new constant will not compile until it
                    // gets a label here.
                    it to when (it) {
                        Tab.SETTINGS -> resourceManager.string(R.string.air_filter_title)
                        Tab.SORTING -> resourceManager.string(R.string.air_sort_title)
                    }
                },
                travelPolicyBan = state.buyTripPersonal == AccountResponse.Rights.BuyTripPersonal.TRAVEL_POLICY,
                tickets = state.tickets,
                fares = state.fares,
                departureCity = state.core.departureCity,
                arrivalCity = state.core.arrivalCity,
                sorting = state.core.sorting.second.map {
                    // Only the second component of core.sorting supplies the sorting options, and
                    // they keep its order; the first component is not read here.
                    it to when (it) {
                        Sorting.PRICE -> resourceManager.string(R.string.air_sort_price)
                        Sorting.DURATION -> resourceManager.string(R.string.air_sort_duration)
                        Sorting.DEPARTURE_TIME -> resourceManager.string(R.string.air_sort_departure_time)
                    }
                },
                // Offered only when some policy applies airline rules; the first entry means "not applied"
                travelPolicy = state.core.travelPolicy
                    .takeIf { it.any { it.applyAirlineRule } }
                    ?.run { listOf(resourceManager.string(R.string.air_not_applied) to "")
                        .plus(state.core.travelPolicy.filter { it.applyAirlineRule }.map { it.name to it.id })
                    } ?: emptyList(),
                minPriceTicket = state.core.minPrice,
                maxPriceTicket = state.core.maxPrice,
                baggageStatus = state.core.baggageStatus.map {
                    // Every baggage option gets the same label, and an option is checked only when
                    // it equals the single selected baggageStatus.
                    val option = it to resourceManager.string(R.string.air_baggageIncluded)
                    if (it == state.selected.baggageStatus) {
                        option.checked()
                    } else option.unchecked()
                },
                ticketRefundStatus = state.core.refundStatus
                    .convertToRefundStatus()
                    .toSet()
                    .map { status ->
                        status to when (status) {
                            // The statuses reaching this when are already deduplicated: core
                            // [INCLUDED, NOT_PENALTY, CHARGE] becomes [FREE, FREE, FEE] and then
                            // the set {FREE, FEE}, so at most two refund options are shown, in
                            // first-seen order.
                            RefundStatus.FREE -> resourceManager.string(R.string.air_ticketRefundable_included)
                            RefundStatus.FEE -> resourceManager.string(R.string.air_ticketRefundable_charge)
                        }
                    }
                    .map { (status, title) ->
                        if (status.convertToFareStatus().any(state.selected.refundStatus::contains)) {
                            (status to title).checked()
                        } else (status to title).unchecked()
                    },
                minConnectionTime = state.core.minConnectionTime,
                maxConnectionTime = state.core.maxConnectionTime,
                connections = state.core.connections.map {
                    val option = it to when (it) {
                        Connections.WITHOUT -> resourceManager.string(R.string.air_filter_arrival_directCount1)
                        Connections.SINGLE -> resourceManager.string(R.string.air_filter_arrival_directCount2)
                        Connections.MULTI -> resourceManager.string(R.string.air_filter_arrival_directCount3)
                    }
                    // Connections allow several choices: each option is checked by membership in
                    // the selected collection, so any number of them can be checked at once.
                    if (it in state.selected.connections) {
                        option.checked()
                    } else option.unchecked()
                },
                connectionAirports = state.core.connectionAirports.map {
                    // Airports carry no label and are compared by equality with the selected
                    // entries; the departure and arrival airport lists below use the same rule.
                    if (it in state.selected.connectionAirport) {
                        it.checked()
                    } else it.unchecked()
                },
                minTripTime = state.core.minTripTime,
                maxTripTime = state.core.maxTripTime,
                minDepartureTime = state.core.minDepartureTime,
                maxDepartureTime = state.core.maxDepartureTime,
                minArrivalTime = state.core.minArrivalTime,
                maxArrivalTime = state.core.maxArrivalTime,
                companies = state.core.companies.map {
                    // Companies are checked by the same membership test, independent of the
                    // multiAirCompany flag passed through in Selected.
                    if (it in state.selected.airCompany) {
                        it.checked()
                    } else it.unchecked()
                },
                selected = FilterViewState.Selected(
                    sorting = state.selected.sorting,
                    travelPolicy = state.selected.travelPolicy,
                    minPrice = state.selected.minPrice ?: state.core.minPrice,
                    maxPrice = state.selected.maxPrice ?: state.core.maxPrice,
                    minConnectionTime = state.selected.minConnectionTime ?: state.core.minConnectionTime,
                    maxConnectionTime = state.selected.maxConnectionTime ?: state.core.maxConnectionTime,
                    minDepartureTime = state.selected.minDepartureTime ?: state.core.minDepartureTime,
                    maxDepartureTime = state.selected.maxDepartureTime ?: state.core.maxDepartureTime,
                    minArrivalTime = state.selected.minArrivalTime ?: state.core.minArrivalTime,
                    maxArrivalTime = state.selected.maxArrivalTime ?: state.core.maxArrivalTime,
                    minTripTime = state.selected.minTripTime ?: state.core.minTripTime,
                    maxTripTime = state.selected.maxTripTime ?: state.core.maxTripTime,
                    multiAirCompany = state.selected.multiAirCompany,
                ),
                departureAirports = state.core.departureAirports.map {
                    if (it in state.selected.departureAirport) {
                        it.checked()
                    } else it.unchecked()
                },
                arrivalAirports = state.core.arrivalAirports.map {
                    if (it in state.selected.arrivalAirport) {
                        it.checked()
                    } else it.unchecked()
                }
            )
        }
    }

/**
 * Collapses fare statuses into refund options: INCLUDED and NOT_PENALTY both become FREE, CHARGE
 * becomes FEE, and any other status is dropped. The result keeps input order and may contain
 * duplicates. Empty input, or input with only other statuses, gives an empty list, so the filter
 * shows no refund options.
 */
internal fun List<FareStatus>.convertToRefundStatus(): List<RefundStatus> =
    mapNotNull { status ->
        when (status) {
            FareStatus.INCLUDED,
            FareStatus.NOT_PENALTY -> RefundStatus.FREE
            FareStatus.CHARGE -> RefundStatus.FEE
            else -> null
        }
    }

/**
 * Expands a refund option back into every fare status it covers; this is the inverse of the
 * mapping above. An option counts as selected when any of these statuses is in the selection. For
 * example, a selection of [NOT_PENALTY] checks FREE and leaves FEE unchecked.
 */
internal fun RefundStatus.convertToFareStatus(): List<FareStatus> =
    when (this) {
        RefundStatus.FREE -> listOf(FareStatus.INCLUDED, FareStatus.NOT_PENALTY)
        RefundStatus.FEE -> listOf(FareStatus.CHARGE)
    }
