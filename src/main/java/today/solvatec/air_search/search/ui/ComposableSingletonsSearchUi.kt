/*
 * Defines two fixed search screen states and renders each through Main with callbacks that do
 * nothing, so the screen can be shown without a store behind it. Each lambda builds its
 * SearchViewState inside the composable body, so a fresh state is made on every composition. No
 * state is kept between calls. Both samples use the same passenger and fare dialog: a count of 1
 * within the range 1 to 10, an empty fares set and ECONOMY selected. Only the route content
 * changes between them.
 */
package today.solvatec.air_search.search.ui

import androidx.compose.runtime.Composable

import com.solvatec.core.network.common.dto.AirTariffType

import stg.std.types.Identifiable

import today.solvatec.air_search.search.store.SearchViewState

@Suppress("ktlint:standard:function-naming")
internal object ComposableSingletonsSearchUi {
    /**
     * First sample: a ComplexRoute with two legs, MOW to LED and then LED back to MOW, with
     * addingAvailable set to true. Each flight is wrapped in Identifiable with an empty string as
     * its first argument.
     */
    internal val lambda_1: (@Composable () -> Unit) = @Composable {
        // Only the second flight has deleteEnable true, so both the removable and the fixed flight
        // rows appear. The button text reads as the simple route while the content is the complex
        // one.
        val viewState = SearchViewState(
            null,
            complexRoute = "Простой маршрут",
            passengerAndFares = "1 пассажир, эконом",
            searchType = SearchViewState.Content.ComplexRoute(
                addingAvailable = true,
                route = listOf(
                    Identifiable(
                        "",
                        SearchViewState.Flight(
                            name = "Перелет 1",
                            date = "29 июня",
                            departure = "Москва (MOW)",
                            arrival = "Санкт-Петербург (LED)",
                            deleteEnable = false,
                            null,
                        ),
                    ),
                    Identifiable(
                        "",
                        SearchViewState.Flight(
                            name = "Перелет 2",
                            date = "30 июня",
                            departure = "Санкт-Петербург (LED)",
                            arrival = "Москва (MOW)",
                            deleteEnable = true,
                            null,
                        ),
                    ),
                ),
            ),
            passengerAndFaresDialog = SearchViewState.SearchDialog(
                count = 1,
                maxPassenger = 10,
                minPassenger = 1,
                fares = setOf(),
                currentSelected = AirTariffType.ECONOMY,
            ),
            null,
        )
        // Every callback passed to Main is an empty lambda, so any tap in this sample changes
        // nothing. The lambda arities follow Main's parameter types: two arguments for onDelete
        // and onPassengerAndFareSelected, and three for onDateSelected.
        Main(
            state = viewState,
            onClose = {},
            onDelete = { _, _ -> },
            onChange = {},
            onClickDeparture = {},
            onClickArrival = {},
            onFind = {},
            onAddRoute = {},
            onPassengerAndFareSelected = { _, _ -> },
            onDateSelected = { _, _, _ -> },
            onComplexRoute = {},
            onOpenCalendar = {},
        )
    }

    /**
     * Same passenger dialog as lambda_1, but with a single route whose flight has a null
     * name.
     */
    internal val lambda_2: (@Composable () -> Unit) = @Composable {
        // Here the flight name is null, so Main has to draw a flight row without a name.
        val viewState = SearchViewState(
            null,
            complexRoute = "Сложный маршрут",
            passengerAndFares = "1 пассажир, эконом",
            searchType = SearchViewState.Content.SingleRoute(
                flight = Identifiable(
                    "",
                    SearchViewState.Flight(
                        name = null,
                        date = "29 июня",
                        departure = "Москва (MOW)",
                        arrival = "Санкт-Петербург (LED)",
                        deleteEnable = false,
                        null,
                    ),
                ),
            ),
            passengerAndFaresDialog = SearchViewState.SearchDialog(
                count = 1,
                maxPassenger = 10,
                minPassenger = 1,
                fares = setOf(),
                currentSelected = AirTariffType.ECONOMY,
            ),
            null,
        )
        // The callbacks match the first sample, so only the state differs: a SingleRoute instead
        // of a ComplexRoute, a flight with a null name, and the complexRoute text reading as the
        // complex route.
        Main(
            state = viewState,
            onClose = {},
            onDelete = { _, _ -> },
            onChange = {},
            onClickDeparture = {},
            onClickArrival = {},
            onFind = {},
            onAddRoute = {},
            onPassengerAndFareSelected = { _, _ -> },
            onDateSelected = { _, _, _ -> },
            onComplexRoute = {},
            onOpenCalendar = {},
        )
    }
}
