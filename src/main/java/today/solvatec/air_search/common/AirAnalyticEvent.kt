/*
 * Models the air-search analytics events as a closed hierarchy of screen groups, each of which
 * turns its cases into an EventInput for the analytics layer. Each nested sealed group overrides
 * input with a when expression. It pairs every case with one event name taken from the private
 * companion. Cases that carry data also get a map of string parameters. Callers only build a case
 * and read input. The hierarchy keeps no state, and the event name depends only on which case is
 * used.
 */
package today.solvatec.air_search.common

import com.solvatec.core.analytics.internal.EventInput
import com.solvatec.core.analytics.internal.event
import com.solvatec.core.network.common.analytics.SearchEvent
import com.solvatec.core.network.common.analytics.SearchEvent.Companion.CityAnalytic
import com.solvatec.core.network.common.analytics.SearchEvent.Companion.DateAnalytic
import com.solvatec.core.network.common.dto.AirTariffType
import today.solvatec.air_search.common.network.request.AirSearchRequest.AirSort

/**
 * The root adds no members of its own. Search, Results, Filters and Ticket each supply input for
 * their own cases.
 */
sealed class AirAnalyticEvent : SearchEvent {

    /**
     * Besides the main search screen, this group also holds the difficult-route events, whose
     * names start with difficult_route or contain difficult_route.
     */
    sealed class Search : AirAnalyticEvent() {
        data object Opened : Search()

        /**
         * The parameter value comes from city.toAnalytic() and is sent under the key "city".
         */
        data class CityChosen(val city: CityAnalytic) : Search()

        data class DateChosen(val date: DateAnalytic) : Search()

        data class ClassChosen(val airClass: AirTariffType) : Search()

        data object Difficult : Search()

        data object SimpleRoutePressed : Search()

        data object DifficultOpened : Search()

        /**
         * The number is sent as its decimal string under the key "addFlight". For example,
         * DeleteFlightPressed(3) yields params "addFlight" to "3". AddFlightPressed uses the same
         * key and the same conversion.
         */
        data class DeleteFlightPressed(val number: Int) : Search()

        data class AddFlightPressed(val number: Int) : Search()

        /**
         * Because the when is used as an expression over a sealed type, it must be exhaustive. A
         * new Search case without a branch here stops the build rather than going out unnamed.
         */
        override val input: EventInput
            get() = when (this) {
                is Opened -> event(name = ANALYTIC_ID_SEARCH_AIR_SCREEN_OPENED)
                is CityChosen -> event(name = ANALYTIC_ID_SEARCH_AIR_CITY_CHOSEN, mapOf("city" to city.toAnalytic()))
                is DateChosen -> event(name = ANALYTIC_ID_SEARCH_AIR_DATE_CHOSEN, mapOf("date" to date.toAnalytic()))
                is ClassChosen -> event(
                    name = ANALYTIC_ID_SEARCH_AIR_CLASS_CHOSEN,
                    params = mapOf("class" to airClass.toAnalytic()),
                )
                is Difficult -> event(name = ANALYTIC_ID_SEARCH_AIR_DIFFICULT_ROUTE_PRESSED)
                is SimpleRoutePressed -> event(name = ANALYTIC_ID_DIFFICULT_ROUTE_SIMPLE_PRESSED)
                is DifficultOpened -> event(name = ANALYTIC_ID_DIFFICULT_ROUTE_SCREEN_OPENED)
                is DeleteFlightPressed -> event(
                    name = ANALYTIC_ID_DIFFICULT_DELETE_ROUTE_PRESSED,
                    params = mapOf("addFlight" to number.toString()),
                )

                is AddFlightPressed -> event(
                    name = ANALYTIC_ID_DIFFICULT_ADD_ROUTE_PRESSED,
                    params = mapOf("addFlight" to number.toString()),
                )
            }
    }

    /**
     * Events from the results list: opening filters, choosing a sort, the two quick filters and
     * the empty-result screen.
     */
    sealed class Results : AirAnalyticEvent() {

        data object FiltersPressed : Results()

        /**
         * The chosen sort is reported through sort.toAnalytic() under the key "swSortAir".
         */
        data class SortChosen(val sort: AirSort) : Results()

        data object NothingFound : Results()

        /**
         * Neither quick-filter case carries data, so each one maps to its own constant with no
         * params.
         */
        data object FastFilterNoChangesChecked : Results()

        data object FastFilterBaggageChecked : Results()

        override val input: EventInput
            get() = when (this) {
                is FiltersPressed -> event(name = ANALYTIC_ID_SEARCH_RESULTS_AIR_FILTERS_PRESSED)
                is SortChosen -> event(
                    name = ANALYTIC_ID_SEARCH_RESULTS_AIR_SORT_CHOSEN,
                    params = mapOf("swSortAir" to sort.toAnalytic()),
                )
                is FastFilterNoChangesChecked -> event(
                    name = ANALYTIC_ID_AIR_FILTER_RECTUS_CHOSEN,
                )

                is FastFilterBaggageChecked -> event(
                    name = ANALYTIC_ID_AIR_FILTER_IMPEDIMENTIS_CHOSEN,
                )

                is NothingFound -> event(name = ANALYTIC_ID_SEARCH_NOTHING_FOUND_SCREEN_OPENED)
            }
    }

    /**
     * The three filter-screen cases carry no data, so each produces a bare event name.
     */
    sealed class Filters : AirAnalyticEvent() {

        data object Opened : Filters()

        data object ResetPressed : Filters()

        data object FilterApplied : Filters()

        override val input: EventInput
            get() = when (this) {
                is Opened -> event(name = ANALYTIC_ID_AIR_FILTER_SCREEN_OPENED)
                is ResetPressed -> event(name = ANALYTIC_ID_AIR_FILTER_BUTTON_PRESSED)
                is FilterApplied -> event(name = ANALYTIC_ID_AIR_FILTER_BUTTON_APPLYED)
            }
    }

    /**
     * Covers opening and closing the ticket screen, the information button and the banner. None of
     * these cases carry parameters.
     */
    sealed class Ticket : AirAnalyticEvent() {

        data object Opened : Ticket()

        data object Close : Ticket()

        data object BannerOpened : Ticket()

        data object InformationPressed : Ticket()

        override val input: EventInput
            get() = when (this) {
                is Opened -> event(name = ANALYTIC_ID_AIR_TICKET_SCREEN_OPENED)
                is Close -> event(name = ANALYTIC_ID_AIR_TICKET_SCREEN_CLOSE)
                is InformationPressed -> event(name = ANALYTIC_ID_AIR_TICKET_INFORMATION_PRESSED)
                is BannerOpened -> event(name = ANALYTIC_ID_BANNER_TICKET_OPEN)
            }
    }

    /**
     * The companion is private, but the nested groups can still read these constants because
     * Kotlin lets nested classes see the outer class's private members. Code outside this class
     * cannot name them. The string values are what the analytics layer receives, so editing a
     * value changes the reported event name, while renaming a constant does not.
     */
    private companion object {
        private const val ANALYTIC_ID_SEARCH_AIR_SCREEN_OPENED = "search_air_screen_opened"

        private const val ANALYTIC_ID_SEARCH_AIR_CITY_CHOSEN = "search_air_city_chosen"

        private const val ANALYTIC_ID_SEARCH_AIR_DATE_CHOSEN = "search_air_date_chosen"

        private const val ANALYTIC_ID_SEARCH_AIR_CLASS_CHOSEN = "search_air_class_chosen"

        private const val ANALYTIC_ID_AIR_FILTER_SCREEN_OPENED = "air_filter_screen_opened"

        private const val ANALYTIC_ID_AIR_FILTER_BUTTON_PRESSED = "air_filter_button_pressed"

        private const val ANALYTIC_ID_AIR_FILTER_BUTTON_APPLYED = "air_filter_button_applyed"

        private const val ANALYTIC_ID_SEARCH_RESULTS_AIR_FILTERS_PRESSED = "search_results_air_filters_pressed"

        private const val ANALYTIC_ID_SEARCH_RESULTS_AIR_SORT_CHOSEN = "search_results_air_sorting_chosen"

        private const val ANALYTIC_ID_SEARCH_NOTHING_FOUND_SCREEN_OPENED = "search_nothing_found_screen_opened"
        /**
         * The constants from here down serve the difficult-route, quick-filter and ticket cases.
         */
        private const val ANALYTIC_ID_DIFFICULT_ROUTE_SCREEN_OPENED = "difficult_route_screen_opened"
        private const val ANALYTIC_ID_DIFFICULT_ROUTE_SIMPLE_PRESSED = "difficult_route_simple_machine_pressed"
        private const val ANALYTIC_ID_SEARCH_AIR_DIFFICULT_ROUTE_PRESSED = "search_air_difficult_route_pressed"
        private const val ANALYTIC_ID_DIFFICULT_DELETE_ROUTE_PRESSED = "difficult_route_delete_flight_pressed"
        private const val ANALYTIC_ID_DIFFICULT_ADD_ROUTE_PRESSED = "difficult_route_add_flight_pressed"
        private const val ANALYTIC_ID_AIR_FILTER_IMPEDIMENTIS_CHOSEN = "air_filter_um_impedimentis_chosen"
        private const val ANALYTIC_ID_AIR_FILTER_RECTUS_CHOSEN = "air_filter_rectus_chosen"
        private const val ANALYTIC_ID_BANNER_TICKET_OPEN = "banner_air_ticket_add_canistro"
        private const val ANALYTIC_ID_AIR_TICKET_SCREEN_OPENED = "air_ticket_screen_opened"
        private const val ANALYTIC_ID_AIR_TICKET_SCREEN_CLOSE = "air_ticket_close_button_pressed"
        private const val ANALYTIC_ID_AIR_TICKET_INFORMATION_PRESSED = "air_ticket_information_pressed"
    }
}
