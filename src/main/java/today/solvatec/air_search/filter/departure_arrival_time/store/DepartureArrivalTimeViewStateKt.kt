/*
 * Maps DepartureArrivalTimeState into DepartureArrivalTimeViewState for the time filter screen.
 * Titles from generateTitles are paired by index with the request routes and with
 * state.selectedValues, so all three lists must line up. Each route gets a departure list and an
 * arrival list built from getTimePeriod. The reset flag compares the selection with the request's
 * default time models, and the choose flag compares it with the initial filters.
 */
package today.solvatec.air_search.filter.departure_arrival_time.store

import com.solvatec.core.presentation.formatters.DateReadable
import com.solvatec.core.presentation.formatters.format
import com.solvatec.feature.air_search_redesign.R

import io.github.quarito.keemun.core.StateTransform

import stg.presentation.business.Checkable
import stg.presentation.resource.ResourceManager
import stg.std.types.wrapIdentifiable

import today.solvatec.air_search.common.toDefaultTimeModels
import today.solvatec.air_search.common.network.request.AirSearchRequest
import today.solvatec.air_search.result.store.makeTitle

/**
 * Route ids are the list indices, so entry 0 is the first request route. selectedValues must have
 * at least as many elements as routes, or the indexing throws.
 */
fun departureArrivalTimeStateTransform(
    resourceManager: ResourceManager
) = StateTransform<DepartureArrivalTimeState, DepartureArrivalTimeViewState> { state ->
    DepartureArrivalTimeViewState(
        routes = generateTitles(state.request.routes, resourceManager).mapIndexed { index, title ->
            val route = state.request.routes[index]
            DepartureArrivalTimeViewState.Route(
                title = title,
                departure = DepartureArrivalTimeViewState.Route.SubRoute(
                    name = resourceManager.string(
                        resId = R.string.sw_air_departure_from,
                        route.departureName.makeTitle(route.departureCode),
                        DateReadable(route.date).format()
                    ),
                    time = AirSearchRequest.Filters.AirlineDayPeriod.entries.mapNotNull {
                        // mapNotNull drops WHOLE_DAY, so the list holds the other four periods in
                        // enum declaration order. A departure selection of WHOLE_DAY leaves every
                        // item unchecked.
                        getTimePeriod(it, resourceManager)
                    }.map { timePeriod ->
                        Checkable(
                            state.selectedValues[index].departure == timePeriod.value,
                            timePeriod
                        )
                    }
                ),
                arrival = DepartureArrivalTimeViewState.Route.SubRoute(
                    name = resourceManager.string(
                        resId = R.string.sw_air_arrival_in,
                        route.arrivalName.makeTitle(route.arrivalCode),
                    ),
                    time = AirSearchRequest.Filters.AirlineDayPeriod.entries.mapNotNull {
                        // This is the same list as for departure, but it is checked against the
                        // arrival selection. The arrival label carries no date.
                        getTimePeriod(it, resourceManager)
                    }.map { timePeriod ->
                        Checkable(
                            state.selectedValues[index].arrival == timePeriod.value,
                            timePeriod
                        )
                    }
                )
            ).wrapIdentifiable(index.toLong())
        },
        isResetEnable = state.request.toDefaultTimeModels() != state.selectedValues,
        isChooseEnable = state.initialFilters != state.selectedValues,
    )
}

/**
 * Every branch returns one title per route, so the index pairing in the transform holds. An empty
 * route list yields no titles.
 */
private fun generateTitles(
    routes: List<AirSearchRequest.RouteDto>,
    resourceManager: ResourceManager,
): List<String> =
    when {
        routes.size == 1 -> listOf(resourceManager.string(R.string.sw_air_there))
        // This is the round-trip check. For A→B then B→A, the first departure A equals the second
        // arrival A, and the first arrival B equals the second departure B, which gives the there
        // and back titles. Two unrelated legs fall through to numbered titles.
        routes.size == 2
                && routes.first().departureCode == routes[1].arrivalCode
                && routes.first().arrivalCode == routes[1].departureCode ->
            listOf(
                resourceManager.string(R.string.sw_air_there),
                resourceManager.string(R.string.sw_air_filter_search_back)
            )

        else -> routes.mapIndexed { index, _ -> resourceManager.string(R.string.sw_air_search_flight, index + 1) }
    }

/**
 * The when is exhaustive over the enum, so adding an entry forces a new branch here. A null result
 * means the period is not listed.
 */
private fun getTimePeriod(
    period: AirSearchRequest.Filters.AirlineDayPeriod,
    resourceManager: ResourceManager,
): DepartureArrivalTimeViewState.Route.TimePeriod? =
    when (period) {
        AirSearchRequest.Filters.AirlineDayPeriod.MORNING -> DepartureArrivalTimeViewState.Route.TimePeriod(
            name = resourceManager.string(R.string.sw_air_monday),
            time = "07:00 - 12:00",
            value = AirSearchRequest.Filters.AirlineDayPeriod.MORNING
        )

        AirSearchRequest.Filters.AirlineDayPeriod.AFTERNOON -> DepartureArrivalTimeViewState.Route.TimePeriod(
            name = resourceManager.string(R.string.sw_air_afternoon),
            time = "12:00 - 18:00",
            value = AirSearchRequest.Filters.AirlineDayPeriod.AFTERNOON
        )

        AirSearchRequest.Filters.AirlineDayPeriod.EVENING -> DepartureArrivalTimeViewState.Route.TimePeriod(
            name = resourceManager.string(R.string.sw_air_evening),
            time = "18:00 - 23:00",
            value = AirSearchRequest.Filters.AirlineDayPeriod.EVENING
        )

        // The displayed range wraps past midnight.
        AirSearchRequest.Filters.AirlineDayPeriod.NIGHT -> DepartureArrivalTimeViewState.Route.TimePeriod(
            name = resourceManager.string(R.string.sw_air_noon),
            time = "23:00 - 07:00",
            value = AirSearchRequest.Filters.AirlineDayPeriod.NIGHT
        )

        // Whole day is not offered as a separate choice
        AirSearchRequest.Filters.AirlineDayPeriod.WHOLE_DAY -> null
    }
