/*
 * Display model for the departure and arrival time filter: for each route, departure and arrival
 * lists of checkable day periods, plus flags that enable reset and choose.
 */
package today.solvatec.air_search.filter.departure_arrival_time.store

import stg.presentation.business.Checkable
import stg.std.types.LongIdentifiable

import today.solvatec.air_search.common.network.request.AirSearchRequest

data class DepartureArrivalTimeViewState(
    val routes: List<LongIdentifiable<Route>>,
    val isResetEnable: Boolean,
    val isChooseEnable: Boolean,
) {

    data class Route(
        val title: String,
        val departure: SubRoute,
        val arrival: SubRoute,
    ) {

        data class SubRoute(
            val name: String,
            val time: List<Checkable<TimePeriod>>,
        )

        /**
         * value links the shown label back to the request's filter enum.
         */
        data class TimePeriod(
            val name: String,
            val time: String,
            val value: AirSearchRequest.Filters.AirlineDayPeriod,
        )

    }
}
