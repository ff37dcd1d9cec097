package com.solvatec.feature.air_search.internal.result

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.requiredHeight
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.material.TextField
import androidx.compose.material.TextFieldDefaults
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.KeyboardArrowDown
import androidx.compose.material.icons.filled.KeyboardArrowUp
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.solvatec.core.design_system.SolvatecTheme
import com.solvatec.core.design_system.common.accent
import com.solvatec.core.design_system.common.body1
import com.solvatec.core.design_system.common.button2
import com.solvatec.core.design_system.common.button3
import com.solvatec.core.design_system.common.gray
import com.solvatec.core.design_system.common.h2
import com.solvatec.core.design_system.common.h5
import com.solvatec.core.design_system.common.primary
import com.solvatec.core.design_system.common.text
import com.solvatec.core.design_system.components.Spacer
import com.solvatec.core.network.common.dto.AirTariffType
import com.solvatec.core.network.common.dto.FareStatus
import com.solvatec.feature.air_search.R
import com.solvatec.feature.air_search.internal.entities.Connections
import com.solvatec.feature.air_search.internal.result.feature.ResultViewState
import kotlinx.datetime.LocalDate
import stg.design.theme.DesignSystemScaffold

/**
 * This is the results screen. It shows a route header that toggles the search toolbar, optional
 * quick filters and an applied-filter summary, then either the ticket list or the empty state,
 * with a floating filter button on top.
 */
@Composable
private fun SearchResultSuccess(
    viewState: ResultViewState,
    onSelectAirportFrom: (Int) -> Unit,
    onSelectAirportTo: (Int) -> Unit,
    onSelectInDate: (LocalDate) -> Unit,
    onSelectOutDate: (LocalDate) -> Unit,
    onCleanCalendarBack: () -> Unit,
    onSelectEmployeesCount: (Int) -> Unit,
    onSelectTariffType: (AirTariffType) -> Unit,
    onRequestAirports: (String) -> Unit,
    onExchangeSelectAirports: () -> Unit,
    onSearchTickets: () -> Unit,
    onSelectConnections: (Connections) -> Unit,
    onSelectBaggageStatus: (FareStatus) -> Unit,
    onSelectTicketRefundStatus: (List<FareStatus>) -> Unit,
    onOpenTicket: (Int, String) -> Unit,
    onOpenFilter: () -> Unit,
    onFilterClear: () -> Unit,
    onInformationShow: () -> Unit,
    onEmptyTickets: () -> Unit,
    onOpenScreen: () -> Unit,
) {
    // Whether the search parameters toolbar is expanded
    var topBarExpanded by remember { mutableStateOf(false) }

    DesignSystemScaffold { padding ->
        Box(
            modifier = Modifier
                .fillMaxSize()
                .padding(padding),
            contentAlignment = Alignment.TopCenter
        ) {
            Column(
                modifier = Modifier.padding(horizontal = 6.dp)
            ) {
                // The result is 3dp of top spacing.
                Spacer(modifier = Modifier.height(5.dp - 2.dp))
                // The field only displays the route, with the second element of each airport pair
                // joined by " - ". Being disabled keeps it from taking focus or text input, and
                // the click toggles the toolbar instead. The colors set the disabled state to
                // match the primary border and text colors.
                TextField(
                    value = "${viewState.header.checkAirportFrom.second} - ${viewState.header.checkAirportTo.second}",
                    onValueChange = {},
                    modifier = Modifier
                        .fillMaxWidth()
                        .clickable { topBarExpanded = !topBarExpanded },
                    enabled = false,
                    textStyle = SolvatecTheme.typography.h2,
                    trailingIcon = {
                        Icon(
                            imageVector = if (topBarExpanded) {
                                Icons.Filled.KeyboardArrowUp
                            } else {
                                Icons.Filled.KeyboardArrowDown
                            },
                            contentDescription = null,
                        )
                    },
                    colors = TextFieldDefaults.outlinedTextFieldColors(
                        textColor = SolvatecTheme.colors.text.primary,
                        disabledTextColor = SolvatecTheme.colors.text.primary,
                        focusedBorderColor = SolvatecTheme.colors.primary,
                        unfocusedBorderColor = SolvatecTheme.colors.primary,
                        disabledBorderColor = SolvatecTheme.colors.primary,
                        disabledTrailingIconColor = SolvatecTheme.colors.text.primary,
                        disabledPlaceholderColor = SolvatecTheme.colors.text.secondary,
                    ),
                )
                // The travel interval and traveller info appear under the route header.
                Text(
                    text = "${viewState.header.interval}, ${viewState.header.travellersInfo}",
                    modifier = Modifier.padding(horizontal = 16.dp),
                    color = SolvatecTheme.colors.text.primary,
                    style = SolvatecTheme.typography.h5
                )
                Spacer(12.dp)
                Column(
                    modifier = Modifier.padding(horizontal = 22.dp)
                ) {
                    CollapsingToolbar(topBarExpanded) {
                        CollapsingToolbarContent(
                            viewState,
                            onSelectAirportFrom,
                            onSelectAirportTo,
                            onSelectInDate,
                            onSelectOutDate,
                            onCleanCalendarBack,
                            onSelectEmployeesCount,
                            onSelectTariffType,
                            onRequestAirports,
                            onExchangeSelectAirports,
                            onSearchTickets,
                        )
                    }
                }
                // The quick sort menu and the floating filter button share the isFilterAvailable
                // condition.
                if (viewState.isFilterAvailable()) {
                    FastSortMenu(
                        viewState,
                        onSelectConnections,
                        onSelectBaggageStatus,
                        onSelectTicketRefundStatus
                    )
                    Spacer(4.dp)
                }
                // This row appears only while a filter is applied. It shows the summary text on
                // the left and a reset action on the right.
                if (viewState.filter.apply) {
                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(horizontal = 12.dp),
                        verticalAlignment = Alignment.Bottom,
                        horizontalArrangement = Arrangement.Start
                    ) {
                        Row(horizontalArrangement = Arrangement.Start) {
                            Text(
                                text = viewState.filterText,
                                color = SolvatecTheme.colors.text.primary,
                                style = SolvatecTheme.typography.button3
                            )
                        }
                        // The first Row is measured first at its own width, so fillMaxWidth here
                        // takes only the remaining width. This pushes the reset label to the right
                        // edge.
                        Row(
                            modifier = Modifier.fillMaxWidth(),
                            horizontalArrangement = Arrangement.End,
                        ) {
                            Text(
                                text = stringResource(R.string.air_reset).uppercase(),
                                modifier = Modifier.clickable {
                                    // Resetting goes through the callback only, and the row
                                    // disappears once the state no longer reports an applied
                                    // filter.
                                    onFilterClear()
                                },
                                color = SolvatecTheme.colors.accent,
                                style = SolvatecTheme.typography.button2
                            )
                        }
                    }
                    Spacer(4.dp)
                }
                if (viewState.filterTickets.isNotEmpty()) {
                    TicketsView(viewState.filterTickets, onOpenTicket, onInformationShow)
                } else {
                    // The empty state appears only while the toolbar is collapsed. onEmptyTickets
                    // is called from composition, not from an effect, so it runs on every
                    // recomposition that reaches this branch, not just once.
                    if (!topBarExpanded) {
                        onEmptyTickets()
                        EmptyTicketsView()
                    }
                }
            }
            // The button is drawn after the Column inside the same Box, so it overlays the list.
            // It is hidden while the toolbar is expanded. The badge shows the filter count only
            // when a filter is applied, and null hides it.
            if (viewState.isFilterAvailable() && !topBarExpanded) {
                FilterButtonUi(
                    text = if (viewState.filter.apply) viewState.filter.count.toString() else null,
                    onClick = onOpenFilter,
                )
            }
        }
    }

    // The Unit key makes this run once when the screen enters composition, never on recompositions
    // caused by state changes.
    LaunchedEffect(Unit) {
        onOpenScreen()
    }
}

@Composable
@Preview(showBackground = true)
private fun SearchResultSuccessPreview() {
    // The preview fills only filterTickets, so every other field of the view state keeps its
    // default value.
    SearchResultSuccess(
        viewState = ResultViewState(
            filterTickets = listOf(
                ResultViewState.Ticket(
                    name = "Аэрофлот",
                    cost = "от 21 877 ₽",
                    schedule = listOf("12 апр, пт", "10:45-13:30"),
                    flightRoute = "Екатеринбург\n1 час 45 мин.\nМосква",
                    scheduleReturn = listOf("13 апр, сб", "17:30-19:15"),
                    flightRouteReturn = "Москва\n3 часа 55 мин.\nЕкатеринбург",
                )
            ),
        ),
        onSelectAirportFrom = {},
        onSelectAirportTo = {},
        onSelectInDate = {},
        onSelectOutDate = {},
        onCleanCalendarBack = {},
        onSelectEmployeesCount = {},
        onSelectTariffType = {},
        onRequestAirports = {},
        onSearchTickets = {},
        onExchangeSelectAirports = {},
        onSelectConnections = {},
        onSelectBaggageStatus = {},
        onSelectTicketRefundStatus = {},
        onOpenTicket = { _, _ -> },
        onOpenFilter = {},
        onFilterClear = {},
        onInformationShow = {},
        onEmptyTickets = {},
        onOpenScreen = {},
    )
}

/**
 * This is the ticket list. After the tickets come a tappable additional-information link and a
 * bottom spacer.
 */
@Composable
fun TicketsView(
    tickets: List<ResultViewState.Ticket>,
    onOpenTicket: (Int, String) -> Unit,
    onInformationShow: () -> Unit,
) {
    LazyColumn(
        modifier = Modifier.fillMaxSize(),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.spacedBy(5.dp)
    ) {
        // Keys must be unique within the list, and two tickets with the same toString would
        // produce equal keys. LazyColumn rejects duplicate keys, so the ticket data must always
        // differ between entries.
        items(tickets, key = { it.toString() }) { ticket ->
            TicketView(ticket, onOpenTicket)
        }
        // The footer uses noRippleClickable, so tapping the information link shows no ripple.
        item {
            Row {
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(16.dp)
                        .noRippleClickable { onInformationShow() },
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    Text(
                        text = AnnotatedString(
                            stringResource(R.string.additional_information)
                        ),
                        color = SolvatecTheme.colors.accent,
                        style = SolvatecTheme.typography.button3
                    )
                }
            }
        }
        // This spacer leaves 16dp below the footer, in addition to the 5dp item spacing.
        item {
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(16.dp)
            ) {}
        }
    }
}

/**
 * This is shown when there are no tickets. It holds an apology line and a not-found message,
 * offset 160dp from the top.
 */
@Composable
fun EmptyTicketsView() {
    Row {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = 160.dp),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Text(
                text = AnnotatedString(
                    stringResource(R.string.apology)
                ),
                modifier = Modifier.padding(horizontal = 24.dp),
                textAlign = TextAlign.Center,
            )
            Spacer(modifier = Modifier.height(3.dp))
            // The not-found message is limited to two lines and ellipsized beyond that.
            Text(
                text = AnnotatedString(
                    stringResource(R.string.tickets_not_found)
                ),
                overflow = TextOverflow.Ellipsis,
                maxLines = 2,
                color = SolvatecTheme.colors.gray,
            )
        }
    }
}

/**
 * This is the round filter button at the bottom end. A non-null text is drawn as a badge in its
 * top-end corner.
 */
@Composable
private fun FilterButtonUi(
    text: String?,
    onClick: () -> Unit
) {
    Box(
        contentAlignment = Alignment.BottomEnd,
        modifier = Modifier
            .fillMaxWidth()
            .padding(end = 3.dp, top = 16.dp, bottom = 24.dp)
    ) {
        // requiredHeight 50dp with aspectRatio 1f gives a 50x50dp square. The 2dp padding insets
        // the circle to 46dp, and contentPadding 12dp leaves 22dp for the icon.
        Button(
            onClick = { onClick() },
            shape = CircleShape,
            contentPadding = PaddingValues(12.dp),
            modifier = Modifier
                .requiredHeight(50.dp)
                .aspectRatio(1f)
                .padding(2.dp),
            colors = ButtonDefaults.buttonColors(
                backgroundColor = SolvatecTheme.colors.primary,
            )
        ) {
            Box(
                contentAlignment = Alignment.TopEnd,
                modifier = Modifier.fillMaxSize(),
            ) {
                // The same size is used for font size, line height and letter spacing, so the
                // badge line box is exactly 13sp tall.
                val textSize = 13.sp
                Image(
                    painter = painterResource(R.drawable.ic_ticket_search_filter),
                    contentDescription = null,
                    colorFilter = ColorFilter.tint(Color.White),
                    contentScale = ContentScale.Fit,
                    modifier = Modifier.fillMaxSize(),
                )
                // The badge sits in the top-end corner of the button content, on top of the icon.
                if (text != null) {
                    Text(
                        text = text,
                        letterSpacing = textSize,
                        color = SolvatecTheme.colors.accent,
                        style = SolvatecTheme.typography.body1.copy(
                            fontSize = textSize,
                            lineHeight = textSize,
                            fontWeight = FontWeight.SemiBold,
                        ),
                    )
                }
            }
        }
    }
}
