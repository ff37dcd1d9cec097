/*
 * Maps each favourites screen analytic event to an event name and, for the two events that carry a
 * FavoriteType, a single parameter built from that type. The input getter builds a fresh
 * EventInput on every read by matching on the subtype, so the when stays exhaustive over the
 * sealed subclasses.
 */
package com.solvatec.feature.favorite

import com.solvatec.core.analytics.events.AnalyticEvent
import com.solvatec.core.analytics.internal.EventInput
import com.solvatec.core.analytics.internal.event
import com.solvatec.core.network.specs.favorite.FavoriteType

sealed class FavoriteAnalytics : AnalyticEvent {
    override val input: EventInput get() = when (this) {
        Opened -> event("favourites_screen_opened")
        EmptyOpened -> event("favourites_no_services_opened")
        is FilterPressed -> event(
            name = "favourites_filter_pressed",
            params = mapOf("filterFavourites" to type.toAnalyticFilter())
        )
        is SelectDatesPressed -> event(
            name = "favourites_select_dates_pressed",
            params = mapOf("service" to type.toAnalytic())
        )
    }

    data object Opened : FavoriteAnalytics() {
        override fun toString(): String = "Opened"
    }
    data object EmptyOpened : FavoriteAnalytics() {
        override fun toString(): String = "EmptyOpened"
    }
    data class FilterPressed(val type: FavoriteType) : FavoriteAnalytics()
    data class SelectDatesPressed(val type: FavoriteType) : FavoriteAnalytics()

    /**
     * Used only for the filter parameter; TRANSFER becomes "transfers" here, unlike in toAnalytic
     * below.
     */
    private fun FavoriteType.toAnalyticFilter() = when(this) {
        FavoriteType.HOTEL -> "hotel"
        FavoriteType.AIR -> "air"
        FavoriteType.TRAIN -> "train"
        FavoriteType.TRANSFER -> "transfers"
    }

    private fun FavoriteType.toAnalytic() = when(this) {
        FavoriteType.HOTEL -> "hotel"
        FavoriteType.AIR -> "air"
        FavoriteType.TRAIN -> "train"
        // For the select dates event TRANSFER is reported as "traintransfer", so the two mappings
        // differ only in this branch.
        FavoriteType.TRANSFER -> "traintransfer"
    }
}
