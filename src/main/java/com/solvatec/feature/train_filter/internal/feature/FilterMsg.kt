/*
 * Defines the closed set of input messages for the filter feature: closing, applying, changing
 * single selections such as price or time bounds and sorting, clearing a selection, and passing
 * along a search analytics event.
 */
package com.solvatec.feature.train_filter.internal.feature

import com.solvatec.core.network.common.analytics.SearchEvent
import com.solvatec.core.presentation.entities.train.Sorting

/**
 * Sealed, so a when over FilterMsg can be exhaustive without an else branch.
 */
internal sealed interface FilterMsg {
    object Close : FilterMsg

    object Apply : FilterMsg

    data class SelectType(val type: String) : FilterMsg

    data class SelectTravelPolicy(val travelPolicy: String) : FilterMsg

    data class SelectMinPrice(val price: Float) : FilterMsg

    data class SelectMaxPrice(val price: Float) : FilterMsg

    data class SelectMinDepartureTime(val time: Int) : FilterMsg

    data class SelectMaxDepartureTime(val time: Int) : FilterMsg

    data class SelectMinArrivalTime(val time: Int) : FilterMsg

    data class SelectMaxArrivalTime(val time: Int) : FilterMsg

    data class SelectSorting(val sorting: Sorting) : FilterMsg

    data class ClearSelect(val type: TypeCleaner) : FilterMsg

    data class ProcessAnalyticEvent(val event: SearchEvent) : FilterMsg
}
