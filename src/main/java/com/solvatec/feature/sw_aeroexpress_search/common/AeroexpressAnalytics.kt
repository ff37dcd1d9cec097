/*
 * Models aeroexpress search and information-screen analytics as a sealed SearchEvent hierarchy,
 * where each case resolves to a fixed event name and optional parameters through an exhaustive
 * when in its family's input getter.
 */
package com.solvatec.feature.sw_aeroexpress_search.common

import com.solvatec.core.analytics.internal.EventInput
import com.solvatec.core.analytics.internal.event
import com.solvatec.core.network.common.analytics.SearchEvent
import com.solvatec.core.network.common.dto.TariffType

sealed class AeroexpressAnalytics : SearchEvent {

    sealed class Info : AeroexpressAnalytics() {

        /**
         * The getter runs on each read, and any new Info case needs a branch here or compilation
         * fails.
         */
        override val input: EventInput
            get() = when (this) {
                OpenedScreenScheme -> event("search_aeroexpress_information_scheme_opened")
                OpenedListOfStops -> event("search_aeroexpress_information_list_stops_opened")
            }
        data object OpenedScreenScheme : Info()
        data object OpenedListOfStops : Info()
    }

    sealed class Search : AeroexpressAnalytics() {

        /**
         * Only DateChosen and ClassChosen add a one-entry parameter map, with values converted
         * through toAnalytic.
         */
        override val input: EventInput
            get() = when (this) {
                Opened -> event("search_aeroexpress_screen_opened")
                is DateChosen -> event("search_aeroexpress_date_chosen", mapOf("date" to date.toAnalytic()))
                is ClassChosen -> event("search_aeroexpress_class_chosen", mapOf("typeClassAeroexpress" to aeroClass.toAnalytic()))
                OpenedRouteInfo -> event("search_aeroexpress_information_pressed")
            }

        data class DateChosen(val date: SearchEvent.Companion.DateAnalytic.There) : Search()
        data class ClassChosen(val aeroClass: TariffType) : Search()
        data object Opened : Search()
        data object OpenedRouteInfo : Search()
    }
}
