/*
 * Defines the aeroexpress search analytics events as a sealed hierarchy under SearchEvent. Each
 * event builds its own EventInput through the input getter, which picks a fixed event name. Date
 * and class choices also attach one parameter, converted with toAnalytic.
 */
package com.solvatec.feature.aeroexpress_search.internal.common

import com.solvatec.core.analytics.internal.EventInput
import com.solvatec.core.analytics.internal.event
import com.solvatec.core.network.common.analytics.SearchEvent
import com.solvatec.core.network.common.dto.TariffType

internal sealed class AeroExpressAnalyticEvent : SearchEvent {
    sealed class Search : AeroExpressAnalyticEvent() {
        data object Opened : Search()
        data object RoutChosen : Search()
        data class DateChosen(val date: SearchEvent.Companion.DateAnalytic) : Search()
        data class ClassChosen(val aeroClass: TariffType) : Search()

        /**
         * The when is exhaustive over the sealed Search subclasses, so a new Search event fails to
         * compile until it gets a branch here.
         */
        override val input: EventInput
            get() = when (this) {
                Opened -> event(
                    name = "search_aeroexpress_screen_opened",
                )
                RoutChosen -> event(
                    name = "search_aeroexpress_route_chosen",
                )

                is DateChosen -> event(
                    name = "search_aeroexpress_date_chosen",
                    params = mapOf("date" to date.toAnalytic())
                )

                is ClassChosen -> event(
                    name = "search_aeroexpress_class_chosen",
                    params = mapOf("typeClassAeroexpress" to aeroClass.toAnalytic()),
                )
            }
    }
}
