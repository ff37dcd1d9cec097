/*
 * Immutable state for a train filter screen: option lists paired with display strings, price and
 * time bounds, checkable types, and the current choices grouped in Selected.
 */
package com.solvatec.feature.train_filter.internal.feature

import com.solvatec.core.presentation.entities.train.Sorting
import com.solvatec.core.presentation.entities.train.Tab

internal data class FilterViewState(
    val tabs: List<Pair<Tab, String>>,
    val sorting: List<Pair<Sorting, String>>,
    val travelPolicyBan: Boolean,
    val travelPolicy: List<Pair<String, String>>,
    val departureCity: String,
    val arrivalCity: String,
    val minPriceTicket: Float,
    val maxPriceTicket: Float,
    val minDepartureTime: Int,
    val maxDepartureTime: Int,
    val minArrivalTime: Int,
    val maxArrivalTime: Int,
    val types: List<Checkable<String>>,
    val selected: Selected
) {
    /**
     * Holds one chosen sorting, travel policy and price and time range; nothing here checks them
     * against the outer bounds or enforces min not exceeding max.
     */
    data class Selected(
        val sorting: Sorting,
        val travelPolicy: String,
        val minPrice: Float,
        val maxPrice: Float,
        val minDepartureTime: Int,
        val maxDepartureTime: Int,
        val minArrivalTime: Int,
        val maxArrivalTime: Int
    )
}
