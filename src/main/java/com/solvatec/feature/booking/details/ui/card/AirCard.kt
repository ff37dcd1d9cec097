/*
 * Renders the air booking card: the flight routes, then a details block with the reservation
 * deadline, the flight certificate switch, tariff and baggage options, an annulation notice and a
 * book button. AirCard picks one of three layouts by comparing the first departure city with the
 * last arrival city and counting the routes. Each route is drawn by RouteInfo, which stacks a
 * Title header over a Route list of segments. An info click on a header saves that route's index
 * and toggles shared state, which opens a tariff bottom sheet and reports the opening through
 * onOpenInfo. DetailsInfo is shared by all three layouts and forwards the booking callbacks.
 */
package com.solvatec.feature.booking.details.ui.card

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.solvatec.feature.booking.R
import com.solvatec.feature.booking.details.feature.ViewState
import com.solvatec.feature.booking.details.ui.card.common.Top
import stg.design.components.components.buttons.ButtonSizes
import stg.design.components.components.buttons.SolvatecButtons
import stg.design.components.components.card_elements.DestinationModel
import stg.design.components.components.card_elements.DetailsModel
import stg.design.components.components.card_elements.SolvatecCardElements
import stg.design.components.components.cards.SolvatecCards
import stg.design.components.components.informers.SolvatecInformers
import stg.design.components.components.others.SolvatecOthers
import stg.design.components.extensions.Spacer
import stg.design.components.templates.bottomsheet.SmartwayTemplatesBottomSheet
import stg.design.sw.theme.SolvatecTheme
import stg.design.theme.DesignSystemTheme

/**
 * Reads data.routes.first() and last() and their first and last segments, so an empty route list
 * or a route with no segments throws NoSuchElementException. Exactly one layout is chosen: a round
 * trip with several routes, an open journey with several routes, or a single route.
 */
@Composable
internal fun AirCard(
    data: ViewState.ServiceData.AirData,
    readOnly: Boolean,
    isDemoMode: Boolean,
    onBookFlightCertificate: () -> Unit,
    onLinkClick: () -> Unit,
    onBookTicket: () -> Unit,
    onDemoInformation: () -> Unit,
    onOpenInfo: () -> Unit,
) {
    // The annulation time is passed to DetailsInfo, where it becomes the title of the notification
    // block above the conditions link.
    val annulation = data.metaData.annulationTime

    // openInfo and routeNumberInfo are kept across recompositions and are read together when the
    // bottom sheet is shown. The value -1 means that no route has been chosen yet.
    val openInfo = remember { mutableStateOf(false) }
    val routeNumberInfo = remember { mutableIntStateOf(-1) }
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // Round trip: the journey ends in the city it started from
        if (data.routes.first().segments.first().departureCity == data.routes.last().segments.last().arrivalCity && data.routes.size > 1) {
            // Round trip, e.g. routes A→B and B→A: the first departure A equals the last arrival A
            // and there are two routes, so all routes share one card.
            Column {
                SolvatecCards.Primary(
                    values = PaddingValues(bottom = 16.dp),
                    color = DesignSystemTheme.colors.surface.white
                ) {
                    Column {
                        // index == 0 is passed on as isFirst, which Title hands to Top as
                        // showInfo.
                        data.routes.forEachIndexed { index, route ->
                            Column {
                                RouteInfo(
                                    route,
                                    index == 0,
                                ) {
                                    // The index is stored before the toggle, so that the bottom
                                    // sheet shows the info entry for the route that was clicked.
                                    routeNumberInfo.intValue = index
                                    openInfo.value = !openInfo.value
                                }
                                // The route is compared by equality with the last route, so dashed
                                // dividers go only between routes and not after the final one.
                                if (route != data.routes.last()) {
                                    SolvatecOthers.DashedDivider(Modifier.fillMaxWidth())
                                }
                            }
                        }
                    }
                }

                Spacer(16.dp)
                SolvatecCards.Primary {
                    // The explicit Modifier argument is the same value as DetailsInfo's default.
                    DetailsInfo(
                        readOnly,
                        isDemoMode,
                        data.metaData,
                        annulation,
                        onBookFlightCertificate,
                        onLinkClick,
                        onBookTicket,
                        onDemoInformation,
                        Modifier
                    )
                }
            }
        } else {
            // Open journey with several routes, e.g. A→B and B→C: A differs from C, so each route
            // gets its own card, followed by the transfer and airport-change informers for that
            // route.
            if (data.routes.first().segments.first().departureCity != data.routes.last().segments.last().arrivalCity && data.routes.size > 1) {
                Column {
                    data.routes.forEachIndexed { index, route ->
                        SolvatecCards.Primary(
                            values = PaddingValues(bottom = 16.dp),
                            color = DesignSystemTheme.colors.surface.white
                        ) {
                            Column {
                                RouteInfo(
                                    route,
                                    index == 0,
                                ) {
                                    routeNumberInfo.intValue = index
                                    openInfo.value = !openInfo.value
                                }
                            }
                        }
                        // The last segment of each route, the final route included, decides
                        // whether a transfer interval and an airport-change warning follow its
                        // card. Transfers inside a route are drawn by Route.
                        route.segments.last().apply {
                            if (isTransferBetweenSegments) {
                                SolvatecInformers.Information(
                                    text = timeInterval,
                                    leadingIcon = painterResource(id = R.drawable.walker),
                                    modifier = Modifier.fillMaxWidth(),
                                )
                            }

                            if (isAirportChange) {
                                SolvatecInformers.Attention(
                                    items = listOf(
                                        stringResource(R.string.sw_booking_attention_airport_change)
                                    ),
                                ) {}
                            }
                        }
                    }

                    Spacer(16.dp)
                    SolvatecCards.Primary {
                        DetailsInfo(
                            readOnly,
                            isDemoMode,
                            data.metaData,
                            annulation,
                            onBookFlightCertificate,
                            onLinkClick,
                            onBookTicket,
                            onDemoInformation
                        )
                    }
                }
            } else {
                // This branch is reached only when the outer checks fail. With a non-empty list,
                // that leaves exactly one route, whether or not its cities match. Unlike the other
                // layouts, its card has no bottom padding.
                if (data.routes.size == 1) {
                    SolvatecCards.Primary(
                        values = PaddingValues(0.dp),
                        color = DesignSystemTheme.colors.surface.white
                    ) {
                        Column {
                            RouteInfo(
                                data.routes.first(),
                                true,
                            ) {
                                routeNumberInfo.intValue = 0
                                openInfo.value = !openInfo.value
                            }
                        }
                    }

                    Spacer(16.dp)
                    SolvatecCards.Primary {
                        DetailsInfo(
                            readOnly,
                            isDemoMode,
                            data.metaData,
                            annulation,
                            onBookFlightCertificate,
                            onLinkClick,
                            onBookTicket,
                            onDemoInformation,
                            Modifier
                        )
                    }
                }
            }
        }
        // The sheet stays composed while the toggle is on and a route is chosen.
        // LaunchedEffect(Unit) calls onOpenInfo once each time this block enters composition, so
        // once per opening and not on every recomposition.
        if (openInfo.value && routeNumberInfo.intValue != -1) {
            LaunchedEffect(Unit) {
                onOpenInfo()
            }
            SmartwayTemplatesBottomSheet.TariffInfo(
                onDismissRequest = { openInfo.value = false },
                items = if (routeNumberInfo.intValue <= data.info.lastIndex) {
                    data.info[routeNumberInfo.intValue].items
                } else {
                    data.info.last().items
                }
            )
        }
    }
}

/**
 * Draws one route: a padded header with an info callback, a divider, then the padded list of
 * segments.
 */
@Composable
private fun RouteInfo(
    route: ViewState.ServiceData.AirData.Route,
    isFirst: Boolean,
    onClick: () -> Unit
) {
    Title(route, onClick, isFirst, Modifier.padding(16.dp))
    SolvatecOthers.Divider()
    Route(route, Modifier.padding(16.dp))
}

/**
 * Builds the flight details element and the booking button. bookingLeft is null unless
 * data.isReserved. The certificate switch is null unless data.flightCertificateAvailable, and its
 * label joins the string resource with data.flightCertificatePrice. listOfNotNull drops a tariff,
 * baggage or hand baggage entry that is null.
 */
@Composable
private fun DetailsInfo(
    readOnly: Boolean,
    isDemoMode: Boolean,
    data: ViewState.ServiceData.AirData.MetaData,
    annulation: String?,
    onBookFlightCertificate: () -> Unit,
    onLinkClick: () -> Unit,
    onBookTicket: () -> Unit,
    onDemoInformation: () -> Unit,
    modifier: Modifier = Modifier,
) {
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.spacedBy(16.dp),
        horizontalAlignment = Alignment.Start
    ) {
        // The notification always keeps its link to the annulation conditions, even when
        // annulation is null and no title is shown.
        SolvatecCardElements.Details(
            title = stringResource(R.string.sw_booking_flight_details),
            bookingLeft = DetailsModel.BookingLeft(
                time = data.bookDeadline,
                description = stringResource(R.string.sw_booking_booking_left),
                isFinished = data.isReserveFinished
            ).takeIf { data.isReserved },
            switchItem = DetailsModel.SwitchItem(
                description = stringResource(R.string.sw_booking_book_flight_sertificate) + data.flightCertificatePrice,
                onSwitchClick = onBookFlightCertificate,
                isSelected = data.flightCertificateFlag
            ).takeIf { data.flightCertificateAvailable },
            options = listOfNotNull(data.tariff, data.baggage, data.handBaggage),
            notification = DetailsModel.Notification(
                description = null,
                title = annulation,
                link = stringResource(R.string.sw_booking_conditions_of_using_rate_annulation),
                onLinkClick = onLinkClick
            )
        )
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            // The book button appears only for a booking that is not yet reserved and is not
            // read-only.
            if (!data.isReserved && !readOnly) {
                Box(contentAlignment = Alignment.TopStart) {
                    SolvatecButtons.Primary(
                        text = stringResource(R.string.sw_booking_book),
                        sizes = ButtonSizes.Primary.Large,
                        onClick = onBookTicket,
                        enabled = !isDemoMode,
                        modifier = Modifier.fillMaxWidth()
                    )
                    // In demo mode the button is disabled and so ignores taps. The transparent Box
                    // sized to its parent catches those taps and calls onDemoInformation instead.
                    if (isDemoMode) {
                        Box(modifier = Modifier
                            .matchParentSize()
                            .clickable { onDemoInformation.invoke() })
                    }
                }
            }
        }
    }
}

/**
 * The outer Box fills the width and paints the light background. The caller's padding goes on the
 * inner Box, so the background also spans the padded area. The header's title and subtitle come
 * from route.header.
 */
@Composable
private fun Title(
    route: ViewState.ServiceData.AirData.Route,
    onClick: () -> Unit,
    isFirst: Boolean,
    modifier: Modifier = Modifier
) {
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .background(
                DesignSystemTheme.colors.surface.lightest
            )
    ) {
        Box(
            modifier = modifier,
            contentAlignment = Alignment.TopStart
        ) {
            route.header.apply {
                Top(
                    title = title,
                    subtitle = subtitle,
                    showInfo = isFirst,
                    onInfoClick = onClick
                )
            }
        }
    }
}

/**
 * Lists a route's segments spaced 16dp apart. For each segment it may show an airport-change
 * warning, then a destination card, then a transfer interval.
 */
@Composable
private fun Route(route: ViewState.ServiceData.AirData.Route, modifier: Modifier = Modifier) {
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.spacedBy(16.dp),
        horizontalAlignment = Alignment.Start
    ) {
        route.segments.forEachIndexed { index, segment ->
            //Attention
            if (segment.isAirportChange) {
                // This per-segment warning can repeat the airport-change warning that AirCard adds
                // after the route's last segment in the open-journey layout.
                SolvatecInformers.Attention(
                    items = listOf(
                        stringResource(R.string.sw_booking_attention_airport_change)
                    ),
                ) {}
            }

            //Destination Card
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
                info = DestinationModel.Info(
                    item = segment.duration,
                    notification = segment.technicalStop
                ),
                imageUrl = segment.iconUrl
            )

            //Transit between segments
            if (index != route.segments.lastIndex) {
                // Transfers are shown only between segments, never after the last one. For a route
                // with segments 0, 1 and 2, only segments 0 and 1 can add a walking interval.
                if (segment.isTransferBetweenSegments) {
                    SolvatecInformers.Information(
                        text = segment.timeInterval,
                        leadingIcon = painterResource(id = R.drawable.walker),
                        modifier = Modifier.fillMaxWidth(),
                    )
                }
            }
        }
    }
}

/**
 * Previews the card with mock data. Every callback is a no-op, and it runs in editable, non-demo
 * mode, so the book button is shown and enabled.
 */
@FullPreview
@Composable
private fun AirCardPreview() {
    SolvatecTheme {
        AirCard(
            data = RouteMockObject.airMock.data,
            readOnly = false,
            isDemoMode = false,
            onBookFlightCertificate = {},
            onLinkClick = {},
            onBookTicket = {},
            onDemoInformation = {},
            onOpenInfo = {}
        )
    }
}
