package today.solvatec.air_search.search.ui

import androidx.compose.runtime.Composable

import com.solvatec.core.network.common.dto.AirTariffType

import stg.std.types.Identifiable

import today.solvatec.air_search.search.store.SearchViewState

@Suppress("ktlint:standard:function-naming")
internal object ComposableSingletonsSearchUi {
    /**
     * Renders Main with a fixed two-flight complex route and no-op callbacks, so taps change
     * nothing on screen.
     */
    internal val lambda_1: (@Composable () -> Unit) = @Composable {
        // Only the second flight has canRemoved true, so both the removable and the fixed flight
        // rows appear. The button text reads as the simple route while the content is the complex
        // one.
        val viewState = SearchViewState(
            null,
            chosenFlightButtonText = "Простой маршрут",
            tariffButtonText = "1 пассажир, эконом",
            content = SearchViewState.Content.ComplexRoute(
                addingAvailable = true,
                route = listOf(
                    Identifiable(
                        "",
                        SearchViewState.Flight(
                            flightName = "Перелет 1",
                            date = "29 июня",
                            from = "Москва (MOW)",
                            to = "Санкт-Петербург (LED)",
                            canRemoved = false,
                            null,
                        ),
                    ),
                    Identifiable(
                        "",
                        SearchViewState.Flight(
                            flightName = "Перелет 2",
                            date = "30 июня",
                            from = "Санкт-Петербург (LED)",
                            to = "Москва (MOW)",
                            canRemoved = true,
                            null,
                        ),
                    ),
                ),
            ),
            dialog = SearchViewState.SearchDialog(
                count = 1,
                maxPassenger = 10,
                minPassenger = 1,
                fares = setOf(),
                currentSelected = AirTariffType.ECONOMY,
            ),
            null,
        )
        // Every handler ignores its arguments, so the state above is the only input to Main.
        Main(
            searchViewState = viewState,
            errorDeliveryInvoked = {},
            onPassengersChanged = { _, _ -> },
            onDoneInvoked = {},
            onTogglePassengerDialog = {},
            onChooseFlightTypeClicked = {},
            onAddFlightBlockClicked = {},
            removeFlightBlockClicked = {},
            onRouteFieldChoosenClicked = { _, _ -> },
            onRouteDateTimeFieldChoosenClicked = { _, _, _ -> },
            onBackInvoked = {},
            onFlightTypeChoosen = {},
        )
    }

    /**
     * Same passenger dialog as lambda_1, but with a single route whose flight has a null
     * flightName.
     */
    internal val lambda_2: (@Composable () -> Unit) = @Composable {
        // Here flightName is null, so Main has to draw a flight row without a name.
        val viewState = SearchViewState(
            null,
            chosenFlightButtonText = "Сложный маршрут",
            tariffButtonText = "1 пассажир, эконом",
            content = SearchViewState.Content.SingleRoute(
                flight = Identifiable(
                    "",
                    SearchViewState.Flight(
                        flightName = null,
                        date = "29 июня",
                        from = "Москва (MOW)",
                        to = "Санкт-Петербург (LED)",
                        canRemoved = false,
                        null,
                    ),
                ),
            ),
            dialog = SearchViewState.SearchDialog(
                count = 1,
                maxPassenger = 10,
                minPassenger = 1,
                fares = setOf(),
                currentSelected = AirTariffType.ECONOMY,
            ),
            null,
        )
        Main(
            searchViewState = viewState,
            errorDeliveryInvoked = {},
            onPassengersChanged = { _, _ -> },
            onDoneInvoked = {},
            onTogglePassengerDialog = {},
            onChooseFlightTypeClicked = {},
            onAddFlightBlockClicked = {},
            removeFlightBlockClicked = {},
            onRouteFieldChoosenClicked = { _, _ -> },
            onRouteDateTimeFieldChoosenClicked = { _, _, _ -> },
            onBackInvoked = {},
            onFlightTypeChoosen = {},
        )
    }
}
