/*
 * Renders the full Main ticket screen from a hard-coded TicketViewState whose content is already
 * Loaded. No loading or error path runs. The state holds one AirCard with one route and segment,
 * and one selected Tariff. Every screen callback is an empty lambda, so back, cart and buy actions
 * have no effect.
 */
package today.solvatec.air_search.ticket.ui

import androidx.compose.runtime.Composable
import stg.design.components.components.card_elements.DetailsModel
import stg.design.components.R as DesignR
import today.solvatec.air_search.ticket.store.TicketViewState

/**
 * Internal and parameterless; all values are literals, so the screen always looks the same.
 */
internal val ticketUiLambda = @Composable {
    // Both popup flags are false, so the screen renders with no popup shown.
    Main(
        state = TicketViewState(
            nameRoute = "Санкт-Петербург\u00a0— Петропавловск-Камчатский ",
            detailsRoute = "15 дек — 03 янв, 2 пассажира, эконом",
            actionState = TicketViewState.Content.Loaded(
                isPopupOpen = false,
                isPopupClose = false,
                airCard = listOf(
                    TicketViewState.AirCard(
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
                                        modifySearchKey = "technicalSeat",
                                    )
                                )
                            )
                        ),
                        false,
                        "",
                    ),
                ),
                tariff = listOf(
                    TicketViewState.Tariff(
                        priceText = "582\u00a0256 ₽",
                        title = "Эконом Стандарт",
                        isSelected = true,
                        action = listOf(
                            TicketViewState.Tariff.Action(
                                text = "Action",
                                icon = DesignR.drawable.resource_return,
                                state = TicketViewState.Tariff.Action.ActionColor.ACTIVE,
                            ),
                            TicketViewState.Tariff.Action(
                                text = "Action",
                                icon = DesignR.drawable.resource_return,
                                state = TicketViewState.Tariff.Action.ActionColor.DISABLE,
                            ),
                        ),
                        TicketViewState.Tariff.Info(listOf(""), emptyList<DetailsModel.OptionItems>()),
                        "",
                    ),
                )
            )
        ),
        onBackListener = {},
        onGoToCart = {},
        onShowCart = {},
        onBuyTicket = {},
    )
}
