/*
 * Defines the air search feature's analytics events as a sealed hierarchy implementing
 * SearchEvent. Each nested sealed group (search form, filters, results, ticket, ticket rating)
 * overrides input with an exhaustive when over its own subtypes. That when maps each subtype to an
 * event name and, for subtypes carrying a value, to a one-entry parameter map built with
 * toAnalytic(). Because the when is an expression, adding a subtype fails to compile until it gets
 * a branch.
 */
package com.solvatec.feature.air_search.internal.entities

import com.solvatec.core.analytics.internal.EventInput
import com.solvatec.core.analytics.internal.event
import com.solvatec.core.network.common.analytics.SearchEvent
import com.solvatec.core.network.common.dto.AirTariffType

sealed class AirAnalyticEvent : SearchEvent {

    sealed class Search : AirAnalyticEvent() {
        /**
         * Input is rebuilt on every read rather than stored, and objects without data pass only an
         * event name to event.
         */
        override val input: EventInput
            get() = when (this){
                is CityChosen -> event("search_air_city_chosen", mapOf("city" to city.toAnalytic()))
                is ClassChosen -> event("search_air_class_chosen", mapOf("class" to airClass.toAnalytic()))
                is DateChosen -> event("search_air_date_chosen", mapOf("date" to date.toAnalytic()))
                Opened -> event("search_air_screen_opened")
            }

        data object Opened : Search()
        data class CityChosen(val city: SearchEvent.Companion.CityAnalytic): Search()
        data class DateChosen(val date: SearchEvent.Companion.DateAnalytic): Search()
        data class ClassChosen(val airClass: AirTariffType): Search()
    }

    sealed class Filters : AirAnalyticEvent() {
        override val input: EventInput
            get() = when (this){
                is SearchFilter -> event("search_results_air_sorting_chosen", mapOf("sortAir" to filter.toAnalytic()))
                Opened -> event("air_filter_screen_opened")
                FilterApplied -> event("air_filter_button_applyed")
                ResetPressed -> event("air_filter_button_pressed")
            }

        /**
         * The chosen Sorting value is reported under the sortAir key, converted with toAnalytic()
         * only when input is read.
         */
        data class SearchFilter(val filter: Sorting): Filters()
        data object Opened: Filters()
        data object FilterApplied: Filters()
        data object ResetPressed: Filters()
    }

    sealed class Results : AirAnalyticEvent() {
        override val input: EventInput
            get() = when (this) {
                FiltersPressed -> event("search_results_air_filters_pressed")
            }

        data object FiltersPressed : Results()
    }

    sealed class Ticket : AirAnalyticEvent(){
        override val input: EventInput
            get() = when (this) {
                Opened -> event("air_ticket_screen_opened")
                // Inside Ticket this name resolves to the nested Ticket.TicketRate object, not the
                // top-level TicketRate group declared below.
                TicketRate -> event("air_ticket_rate_button_pressed")
                Close -> event("air_ticket_close_button_pressed")
            }

        data object Opened : Ticket()
        data object TicketRate : Ticket()
        data object Close : Ticket()
    }

    /**
     * Holds a single event, the opening of the rate screen.
     */
    sealed class TicketRate : AirAnalyticEvent(){
        override val input: EventInput
            get() = when (this) {
                Opened -> event("air_rate_screen_opened")
            }

        data object Opened : TicketRate()
    }
}
