/*
 * Holds the serializable state of a train filter in two parts: Core, the available options and
 * min/max ranges, and Selected, the current choices made within them. Tabs and the personal
 * trip-buying right sit beside both.
 */
package com.solvatec.feature.train_filter.internal.feature

import com.solvatec.core.network.specs.account.responses.AccountResponse
import com.solvatec.core.presentation.entities.core.TravelPolicy
import com.solvatec.core.presentation.entities.train.Sorting
import com.solvatec.core.presentation.entities.train.Tab
import kotlinx.serialization.Serializable

@Serializable
internal data class FilterState(
    val tabs: List<Tab>,
    val buyTripPersonal: AccountResponse.Rights.BuyTripPersonal,
    val core: Core,
    val selected: Selected
) {

    /**
     * types is a Set, so duplicate type strings collapse. Sorting pairs a single Sorting with a
     * list of Sorting values.
     */
    @Serializable
    data class Core(
        val sorting: Pair<Sorting, List<Sorting>>,
        val travelPolicy: List<TravelPolicy>,
        val departureCity: String,
        val arrivalCity: String,
        val minPrice: Float,
        val maxPrice: Float,
        val minDepartureTime: Int,
        val maxDepartureTime: Int,
        val minArrivalTime: Int,
        val maxArrivalTime: Int,
        val types: Set<String>
    )

    /**
     * Unlike Core, every range bound here is nullable so it can be left unset. travelPolicy is a
     * plain String rather than a TravelPolicy.
     */
    @Serializable
    data class Selected(
        val sorting: Sorting,
        val travelPolicy: String,
        val minPrice: Float?,
        val maxPrice: Float?,
        val minDepartureTime: Int?,
        val maxDepartureTime: Int?,
        val minArrivalTime: Int?,
        val maxArrivalTime: Int?,
        val type: List<String>
    )
}
