/*
 * Renders AirCard with a hard-coded model of two routes, each holding one segment, so the card can
 * be drawn without state or network data. All text is literal, and the lambda takes no parameters.
 */
package today.solvatec.air_search.ticket.ui

import androidx.compose.runtime.Composable
import today.solvatec.air_search.ticket.store.TicketViewState

/**
 * Internal, so only code in this module can invoke this composable.
 */
internal val airCardLambda = @Composable {
    // The two segments differ in city names, airline fields and modifySearchKey, which is null in
    // the first and "technicalSeat" in the second. This lets both values of that field render in
    // one card. Each Segment gets an unnamed false right after transferDuration, and AirCard gets
    // a trailing true and "" positionally. Their meaning depends on the parameter order of those
    // constructors, so reordering parameters there silently changes this sample.
    AirCard(
        model = TicketViewState.AirCard(
            routes = listOf(
                TicketViewState.AirCard.Route(
                    header = TicketViewState.AirCard.Header(
                        title = " Москва — Стамбул",
                        subtitle = "1 сотрудник · 5 ч 25 мин · 1 пересадка",
                    ),
                    segment = listOf(
                        TicketViewState.AirCard.Segment(
                            title = " N4",
                            subtitle = "N4 2509 Airbus A320 Neo",
                            imageUrl = "https://assets.example/images/airline-logo/N4",
                            startTime = "28 дек, чт",
                            startTimeHm = "17:20",
                            startCity = "Москва",
                            startLocationName = "Домодедово DME",
                            finishTime = "29 дек, пт",
                            finishTimeHm = "01:30",
                            finishCity = "Новосибирск",
                            finishLocationName = "Толмачев OVB",
                            duration = "В пути 8 ч 10 мин",
                            viewPatch = true,
                            transferDuration = " Пересадка: 6 ч 30 мин",
                            false,
                            modifySearchKey = null,
                        ),
                    ),
                ),
                TicketViewState.AirCard.Route(
                    header = TicketViewState.AirCard.Header(
                        title = "Стамбул — Москва",
                        subtitle = "1 сотрудник · 5 ч 25 мин · 1 пересадка",
                    ),
                    segment = listOf(
                        TicketViewState.AirCard.Segment(
                            title = "S7",
                            subtitle = "S7 2509 Airbus A320 Neo",
                            imageUrl = "https://assets.example/images/airline-logo/S7",
                            startTime = "28 дек, чт",
                            startTimeHm = "17:20",
                            startCity = "Стамбул",
                            startLocationName = "Домодедово DME",
                            finishTime = "29 дек, пт",
                            finishTimeHm = "01:30",
                            finishCity = "Новосибирск",
                            finishLocationName = "Толмачев OVB",
                            duration = "В пути 8 ч 10 мин",
                            viewPatch = true,
                            transferDuration = " Пересадка: 6 ч 30 мин",
                            false,
                            modifySearchKey = "technicalSeat",
                        ),
                    ),
                ),
            ),
            true,
            "",
        )
    )
}
