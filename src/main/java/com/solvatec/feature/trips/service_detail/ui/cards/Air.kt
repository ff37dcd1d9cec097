/*
 * Renders the detail view of a booked air service as Compose cards, choosing one of three layouts
 * from how many routes there are and whether the trip ends in the city where it began. AirCard
 * owns two pieces of remembered state, the open flag of the tariff sheet and the index of the
 * route whose info was asked for. Each route's info click writes the index first and then flips
 * the flag, and AirCard reads both to pick the sheet items. RouteInfo, Title and Route build each
 * route body, and DetailsInfo builds the shared tariff, baggage and ticket card.
 */
package com.solvatec.feature.trips.service_detail.ui.cards

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import com.solvatec.core.presentation.R
import com.solvatec.feature.trips.service_detail.store.ServiceDetailViewState
import com.solvatec.feature.trips.service_detail.ui.cards.common.Top

import stg.design.components.R.drawable as SolvatecDrawables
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

@Composable
fun AirCard(
    data: ServiceDetailViewState.ViewState.ServiceData.AirData,
    onInfoClick: () -> Unit,
) {
    // Falls back to an empty description when metadata has no annulation time, so DetailsInfo
    // always gets a non-null string.
    val annulationTime: String = data.metaData.annulationTime.orEmpty()

    // Drives both the bottom sheet and the LaunchedEffect below; a route click flips it, and
    // dismissing the sheet resets it to false.
    val openInfo: MutableState<Boolean> = remember { mutableStateOf(value = false) }
    // -1 means no route has been clicked yet, which keeps the sheet hidden even if openInfo were
    // true.
    val routeNumberInfo: MutableIntState = remember { mutableIntStateOf(value = -1) }

    // Notify the caller each time the tariff info sheet gets opened
    LaunchedEffect(
        key1 = openInfo.value,
    ) {
        // The effect restarts on every change of the flag, but the callback fires only on the
        // false-to-true edge, not on dismissal.
        if (openInfo.value) {
            onInfoClick()
        }
    }

    // Compares the very first departure city with the very last arrival city, e.g. routes A→B and
    // B→A give true, A→B and B→C give false. first() and last() throw on an empty list, so the
    // card needs at least one route with at least one segment.
    val sameCity: Boolean =
        data.routes.first()
            .segments.first()
            .departureCity == data.routes.last()
            .segments.last()
            .arrivalCity

    Column {
        // Round trip: all routes share one card, separated by dashed dividers.
        if (sameCity && data.routes.size > 1) {
            Column {
                SolvatecCards.Primary(
                    values = PaddingValues(bottom = DesignSystemTheme.spaces.space16),
                    color = DesignSystemTheme.colors.surface.white,
                ) {
                    Column {
                        data.routes.forEachIndexed { index: Int, route ->
                            val withTariffInfo: Boolean = index == 0 && data.info.isNotEmpty()

                            RouteInfo(
                                route = route,
                                withTariffInfo = withTariffInfo,
                            ) {
                                // The index is written before the flag flips, so the sheet
                                // composes with the right route once it opens.
                                routeNumberInfo.intValue = index
                                openInfo.value = !openInfo.value
                            }

                            // Skips the divider after the final route.
                            if (data.routes.last() != route) {
                                SolvatecOthers.DashedDivider(
                                    modifier = Modifier
                                        .fillMaxWidth(),
                                )
                            }
                        }
                    }
                }

                Spacer(
                    height = DesignSystemTheme.spaces.space16,
                )

                SolvatecCards.Primary {
                    DetailsInfo(
                        data = data.metaData,
                        annulationTime = annulationTime,
                    )
                }
            }
        } else if (!sameCity && data.routes.size > 1) {
            Column {
                data.routes.forEachIndexed { index, route ->
                    SolvatecCards.Primary(
                        values = PaddingValues(bottom = DesignSystemTheme.spaces.space16),
                        color = DesignSystemTheme.colors.surface.white,
                    ) {
                        routeCardContent(
                            index = index,
                            data = data,
                            route = route,
                            routeNumberInfo = routeNumberInfo,
                            openInfo = openInfo,
                        )
                    }

                    // Notices here depend on the route's last segment and sit between cards, while
                    // notices inside a route are drawn by Route.
                    if (route.segments.last().isTransferBetweenSegments) {
                        SolvatecInformers.Information(
                            modifier = Modifier.fillMaxWidth(),
                            text = route.segments.last().timeInterval,
                            leadingIcon = painterResource(id = SolvatecDrawables.walker),
                        )
                    }

                    if (route.segments.last().isAirportChange) {
                        SolvatecInformers.Attention(
                            items = listOf(stringResource(id = R.string.attention_airport_change)),
                            onArrowClick = {},
                        )
                    }
                }

                Spacer(height = DesignSystemTheme.spaces.space16)

                SolvatecCards.Primary {
                    DetailsInfo(
                        data = data.metaData,
                        annulationTime = annulationTime,
                    )
                }
            }
        } else if (data.routes.size == 1) {
            // Zero padding lets the route header background reach the card edges.
            SolvatecCards.Primary(
                values = PaddingValues(
                    all = 0.dp,
                ),
                color = DesignSystemTheme.colors.surface.white,
            ) {
                singleRouteCardContent(
                    data = data,
                    routeNumberInfo = routeNumberInfo,
                    openInfo = openInfo,
                )
            }

            Spacer(height = DesignSystemTheme.spaces.space16)

            SolvatecCards.Primary {
                DetailsInfo(
                    data = data.metaData,
                    annulationTime = annulationTime,
                )
            }
        }

        // Both conditions must hold; the sheet stays closed until some route has been clicked.
        if (openInfo.value && routeNumberInfo.intValue != -1) {
            SmartwayTemplatesBottomSheet.TariffInfo(
                onDismissRequest = {
                    openInfo.value = false
                },
                items = if (routeNumberInfo.intValue <= data.info.lastIndex) {
                    data.info[routeNumberInfo.intValue].items
                } else {
                    data.info.last().items
                },
            )
        }
    }
}

/**
 * Card body of one route in a one-way flight: every route offers the tariff info when there is
 * any, and a click opens the sheet for this route's index.
 */
@Composable
private fun routeCardContent(
    index: Int,
    data: ServiceDetailViewState.ViewState.ServiceData.AirData,
    route: ServiceDetailViewState.ViewState.ServiceData.AirData.Route,
    routeNumberInfo: MutableIntState,
    openInfo: MutableState<Boolean>,
) {
    // The info icon is requested only when there is tariff info; the click records this route's
    // index and toggles the sheet flag in AirCard.
    RouteInfo(
        route = route,
        withTariffInfo = data.info.isNotEmpty(),
    ) {
        routeNumberInfo.intValue = index
        openInfo.value = !openInfo.value
    }
}

/**
 * Card body of a flight with a single route, which is route 0 for the tariff info sheet.
 */
@Composable
private fun singleRouteCardContent(
    data: ServiceDetailViewState.ViewState.ServiceData.AirData,
    routeNumberInfo: MutableIntState,
    openInfo: MutableState<Boolean>,
) {
    routeCardContent(
        index = 0,
        data = data,
        route = data.routes.first(),
        routeNumberInfo = routeNumberInfo,
        openInfo = openInfo,
    )
}

/**
 * Stacks a header with a light background, a divider and the segment list for one route; the
 * header's info click is passed straight through as onRouteClick.
 */
@Composable
internal fun RouteInfo(
    route: ServiceDetailViewState.ViewState.ServiceData.AirData.Route,
    withTariffInfo: Boolean,
    onRouteClick: () -> Unit,
) {
    Column {
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .background(color = DesignSystemTheme.colors.surface.lightest),
        ) {
            Title(
                route = route,
                onInfoClick = onRouteClick,
                modifier = Modifier.padding(all = DesignSystemTheme.spaces.space16),
                withInfo = withTariffInfo,
            )
        }

        SolvatecOthers.Divider()

        Route(
            route = route,
            modifier = Modifier.padding(all = DesignSystemTheme.spaces.space16),
        )
    }
}

/**
 * Builds the flight details card shared by all three layouts in AirCard.
 */
@Composable
private fun DetailsInfo(
    data: ServiceDetailViewState.ViewState.ServiceData.AirData.MetaData,
    annulationTime: String,
    modifier: Modifier = Modifier,
) {
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.spacedBy(
            space = DesignSystemTheme.spaces.space16,
        ),
    ) {
        SolvatecCardElements.Details(
            title = stringResource(id = R.string.flight_details),
            options = listOfNotNull(
                data.tariff,
                data.baggage,
                data.handBaggage,
            ),
            notification = data.ticket?.let {
                DetailsModel.Notification(
                    description = annulationTime,
                    link = null,
                    onLinkClick = {},
                    title = data.ticket,
                )
            },
        )
    }
}

/**
 * Shows the route header's title and subtitle; withInfo only controls whether Top is asked to show
 * the info icon.
 */
@Composable
private fun Title(
    route: ServiceDetailViewState.ViewState.ServiceData.AirData.Route,
    onInfoClick: () -> Unit,
    withInfo: Boolean,
    modifier: Modifier = Modifier,
) {
    Box(modifier = modifier) {
        route.header.run {
            Top(
                title = title,
                subtitle = subtitle,
                showInfoIcon = withInfo,
                onInfoClick = onInfoClick,
            )
        }
    }
}

/**
 * Lists a route's segments top to bottom with 16 dp spacing, showing an airport-change warning
 * before any segment flagged for it and a separator between consecutive segments.
 */
@Composable
fun Route(
    route: ServiceDetailViewState.ViewState.ServiceData.AirData.Route,
    modifier: Modifier = Modifier,
) {
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.spacedBy(
            space = DesignSystemTheme.spaces.space16,
        ),
    ) {
        route.segments.forEachIndexed { index: Int, segment ->
            if (segment.isAirportChange) {
                SolvatecInformers.Attention(
                    items = listOf(stringResource(id = R.string.attention_airport_change)),
                    onArrowClick = {},
                )
            }

            // The top row shows where the segment departs and the bottom row where it arrives; the
            // parameter names do not follow that order.
            SolvatecCardElements.Destination(
                bottomDeparture = DestinationModel.Departure(
                    time = segment.arrivalTime,
                    date = segment.arrivalDate,
                    destination = segment.arrivalCity,
                    destSubtitle = segment.arrivalAirport,
                ),
                topDeparture = DestinationModel.Departure(
                    time = segment.departureTime,
                    date = segment.departureDate,
                    destination = segment.departureCity,
                    destSubtitle = segment.departureAirport,
                ),
                title = segment.airlineName,
                subtitle = segment
                    .flightNumber
                    .takeIf(String::isNotEmpty),
                imageUrl = segment.iconUrl,
                info = DestinationModel.Info(item = null, value = segment.duration),
            )

            // No separator is drawn after the final segment.
            if (index != route.segments.lastIndex) {
                // Without a time interval the segments are just divided; with one, the walking
                // informer appears only for a transfer, and an interval without a transfer draws
                // nothing between them.
                if (segment.timeInterval == null) {
                    SolvatecOthers.DashedDivider(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(
                                top = 8.dp,
                            ),
                    )
                } else {
                    if (segment.isTransferBetweenSegments) {
                        SolvatecInformers.Information(
                            modifier = Modifier.fillMaxWidth(),
                            text = segment.timeInterval,
                            leadingIcon = painterResource(id = SolvatecDrawables.walker),
                        )
                    }
                }
            }
        }
    }
}

/**
 * Preview renders the card shell inside the app theme for the IDE.
 */
@Preview
@Composable
private fun AirCardPreview() {
    SolvatecTheme {
        SolvatecCards.Primary(
        ) {
            ComposableSingletonsAirKt()
        }
    }
}
