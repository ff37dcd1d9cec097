/*
 * Holds a serializable train filter in which Core carries the option lists and min/max ranges, and
 * Selected carries one chosen value per option.
 */
package com.solvatec.core.presentation.entities.train

import com.solvatec.core.presentation.entities.core.TravelPolicy
import kotlinx.serialization.Serializable

@Serializable
data class TrainFilter(
    val core: Core,
    val selected: Selected
) {
    /**
     * sorting pairs one Sorting with a list of Sorting values, and types is a Set, so duplicate
     * names collapse.
     */
    @Serializable
    data class Core(
        val sorting: Pair<Sorting, List<Sorting>>,
        val travelPolicy: List<TravelPolicy>,

        val departure: String,
        val arrival: String,

        val minPrice: Float,
        val maxPrice: Float,

        val minDepartureTime: Int,
        val maxDepartureTime: Int,

        val minArrivalTime: Int,
        val maxArrivalTime: Int,

        val types: Set<String>
    )

    /**
     * Unlike in Core, every bound here may be null, and type is a List, so it can hold repeats.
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
