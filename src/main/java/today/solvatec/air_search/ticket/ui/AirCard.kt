/*
 * Draws a flight ticket's itinerary as one card from a TicketViewState.AirCard. AirCard walks the
 * routes, RouteInfo draws each route's shaded header above its segments, Title lays out the header
 * text, and Route draws every segment along with its notices. Data only flows down from the view
 * state: nothing here holds or changes state, so new data simply recomposes the tree. All colours,
 * spacing and type come from DesignSystemTheme, so these composables must run inside a theme that
 * supplies those values, as the preview does with SolvatecTheme.
 */
package today.solvatec.air_search.ticket.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import stg.design.components.components.card_elements.DestinationModel
import stg.design.components.components.card_elements.SolvatecCardElements
import stg.design.components.components.cards.SolvatecCards
import stg.design.components.components.informers.SolvatecInformers
import stg.design.components.components.others.SolvatecOthers
import stg.design.sw.theme.SolvatecTheme
import stg.design.theme.DesignSystemTheme
import today.solvatec.air_search.ticket.store.TicketViewState

/**
 * Puts every route into one primary card with a white surface and a bottom padding of space16, so
 * the routes read as a single ticket rather than separate cards.
 */
@Composable
fun AirCard(data: TicketViewState.AirCard) {
    SolvatecCards.Primary(
        values = PaddingValues(bottom = DesignSystemTheme.spaces.space16),
        color = DesignSystemTheme.colors.surface.white
    ) {

        Column {
            // An empty routes list leaves the card with no content, and last() below is never
            // reached because the loop body never runs.
            data.routes.forEach {
                Column {
                    RouteInfo(it)
                    // Divides consecutive routes with a dashed line by comparing against
                    // data.routes.last(); with two routes the divider is drawn once, under the
                    // first, and the card ends without a trailing divider.
                    if (it != data.routes.last()) {
                        SolvatecOthers.DashedDivider(modifier = Modifier.fillMaxWidth())
                    }
                }

            }
        }
    }
}

/**
 * Stacks a route's header strip, a plain divider and the segment list; the header and the segments
 * each get space16 padding on every side, so their text lines up at the same inset.
 */
@Composable
private fun RouteInfo(route: TicketViewState.AirCard.Route) {

    Column {
        // The background is set on a full-width Box, not on Title, so the shaded strip spans the
        // card's width while the padding passed to Title only moves the text inward.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .background(color = DesignSystemTheme.colors.surface.lightest)
        ) {
            Title(route = route, modifier = Modifier.padding(DesignSystemTheme.spaces.space16))
        }
        SolvatecOthers.Divider()
        Route(modifier = Modifier.padding(DesignSystemTheme.spaces.space16), route = route)
    }

}

/**
 * Shows the header's title and subtitle 4dp apart, both in the highest-contrast text colour; the
 * caller's modifier goes on the outer Box, so padding passed in surrounds both lines together.
 */
@Composable
private fun Title(route: TicketViewState.AirCard.Route, modifier: Modifier = Modifier) {
    Box(modifier = modifier) {

        // Inside this block, title and subtitle resolve to the properties of route.header.
        with(route.header) {
            Column(verticalArrangement = Arrangement.spacedBy(4.dp)) {
                Text(
                    text = title,
                    style = DesignSystemTheme.typography.subtitleM,
                    color = DesignSystemTheme.colors.text.highestContrast,
                )
                Text(
                    modifier = Modifier,
                    text = subtitle,
                    style = DesignSystemTheme.typography.bodyS,
                    color = DesignSystemTheme.colors.text.highestContrast
                )
            }
        }
    }
}

/**
 * Lays out a route's segments in order with space16 between items; each segment can produce up to
 * three items: an airport-change notice, the flight itself and a transfer line.
 */
@Composable
fun Route(route: TicketViewState.AirCard.Route, modifier: Modifier = Modifier) {
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.spacedBy(DesignSystemTheme.spaces.space16)
    ) {
        // The index is kept only to tell whether a segment is the last one, which decides if a
        // transfer line may follow it.
        route.segments.forEachIndexed { index, segment ->
            if (segment.isAirportChange) {
                // When isAirportChange is set, a warning with the shared localized airport-change
                // text is placed above that segment; the trailing lambda passed to it is empty.
                SolvatecInformers.Attention(items = listOf(stringResource(id = com.solvatec.core.presentation.R.string.attention_airport_change))) {}
            }

            // The top row is filled from the departure fields and the bottom row from the arrival
            // fields, even though both rows are built as DestinationModel.Departure; swapping the
            // two arguments would show the flight in reverse order.
            SolvatecCardElements.Destination(
                bottomDeparture = DestinationModel.Departure(
                    time = segment.arrivalTime,
                    date = segment.arrivalDate,
                    destination = segment.arrivalCity,
                    destSubtitle = segment.arrivalAirport
                ),
                topDeparture = DestinationModel.Departure(
                    time = segment.departureTime,
                    date = segment.departureDate,
                    destination = segment.departureCity,
                    destSubtitle = segment.departureAirport
                ),
                title = segment.airlineName,
                subtitle = segment.flightNumber,
                imageUrl = segment.iconUrl,
                painter = painterResource(com.solvatec.feature.air_search_redesign.R.drawable.placeholder_plane),
                info = DestinationModel.Info(
                    item = segment.duration,
                    notification = segment.technicalSeat
                )
            )
            // Transfer lines appear only between segments, never after the last: with two segments
            // lastIndex is 1, so only index 0 may get one.
            if (index != route.segments.lastIndex) {
                if (segment.timeInterval != null) {
                    // Both conditions must hold: a non-null timeInterval and
                    // isTransferBetweenSegments; a segment with an interval but the flag false, as
                    // in the preview, shows no transfer line.
                    if (segment.isTransferBetweenSegments) {
                        // The interval text is shown full width with the walker icon from the
                        // design library.
                        SolvatecInformers.Information(
                            modifier = Modifier.fillMaxWidth(),
                            text = segment.timeInterval,
                            leadingIcon = painterResource(stg.design.components.R.drawable.walker)
                        )
                    }
                }
            }
        }
    }
}

/**
 * Preview with two routes of two segments each. Every sample segment has isAirportChange true, so
 * each one shows the airport-change warning, and isTransferBetweenSegments false, so no transfer
 * lines appear even though timeInterval is set. The header titles and city names are sample
 * strings and need not match each other.
 */
@Preview(showBackground = true)
@Composable
private fun AirCardPreview() {
    // The Solvatec theme supplies the values DesignSystemTheme reads. The composables above take
    // their colours, spacing and type from there.
    SolvatecTheme {
        Column {
            AirCard(
                data = TicketViewState.AirCard(
                    airportChange = false,
                    transferDuration = null,
                    routes = listOf(
                        TicketViewState.AirCard.Route(
                            segments = listOf(
                                TicketViewState.AirCard.Segment(
                                    isAirportChange = true,
                                    arrivalTime = "12:25",
                                    arrivalDate = "8 дек.",
                                    arrivalCity = "Самара",
                                    arrivalAirport = "D",
                                    departureTime = "10:30",
                                    departureDate = "7 нояб.",
                                    departureCity = "Екатеринбург",
                                    departureAirport = "S",
                                    iconUrl = "",
                                    airlineName = "CAE",
                                    flightNumber = "1223",
                                    duration = "11 ч. 25 min",
                                    technicalSeat = null,
                                    isTransferBetweenSegments = false,
                                    timeInterval = "Пересадка в г. Токио · 1 день 1 час"
                                ),
                                TicketViewState.AirCard.Segment(
                                    isAirportChange = true,
                                    arrivalTime = "12:25",
                                    arrivalDate = "8 дек.",
                                    arrivalCity = "Москва",
                                    arrivalAirport = "D",
                                    departureTime = "10:30",
                                    departureDate = "7 нояб.",
                                    departureCity = "Борисоглебск",
                                    departureAirport = "S",
                                    iconUrl = "",
                                    airlineName = "CAE",
                                    flightNumber = "1223",
                                    duration = "11 ч. 25 min",
                                    technicalSeat = null,
                                    isTransferBetweenSegments = false,
                                    timeInterval = "Пересадка в г. Токио · 7 час 1 минуту"
                                )
                            ),
                            header = TicketViewState.AirCard.Header(
                                title = "Екатеринбург - Старый Оскол",
                                subtitle = "7 нояб., пн."
                            )
                        ),
                        TicketViewState.AirCard.Route(
                            segments = listOf(
                                TicketViewState.AirCard.Segment(
                                    isAirportChange = true,
                                    arrivalTime = "12:25",
                                    arrivalDate = "8 дек.",
                                    arrivalCity = "Самара",
                                    arrivalAirport = "D",
                                    departureTime = "10:30",
                                    departureDate = "7 нояб.",
                                    departureCity = "Борисоглебск",
                                    departureAirport = "S",
                                    iconUrl = "",
                                    airlineName = "CAE",
                                    flightNumber = "1223",
                                    duration = "11 ч. 25 min",
                                    technicalSeat = null,
                                    isTransferBetweenSegments = false,
                                    timeInterval = "Пересадка в г. Токио · 1 день 1 час"
                                ),
                                TicketViewState.AirCard.Segment(
                                    isAirportChange = true,
                                    arrivalTime = "12:25",
                                    arrivalDate = "8 дек.",
                                    arrivalCity = "Москва",
                                    arrivalAirport = "D",
                                    departureTime = "10:30",
                                    departureDate = "7 нояб.",
                                    departureCity = "Борисоглебск",
                                    departureAirport = "S",
                                    iconUrl = "",
                                    airlineName = "CAE",
                                    flightNumber = "1223",
                                    duration = "11 ч. 25 min",
                                    technicalSeat = null,
                                    isTransferBetweenSegments = false,
                                    timeInterval = "Пересадка в г. Токио · 7 час 1 минуту"
                                )
                            ),
                            header = TicketViewState.AirCard.Header(
                                title = "Екатеринбург - Старый Оскол",
                                subtitle = "7 нояб., пн."
                            )
                        )
                    )
                )
            )

        }

    }
}
