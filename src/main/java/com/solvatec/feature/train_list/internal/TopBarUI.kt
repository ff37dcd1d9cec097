package com.solvatec.feature.train_list.internal

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Divider
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import com.solvatec.core.design_system.SolvatecTheme
import com.solvatec.core.design_system.common.accent
import com.solvatec.core.design_system.common.accentButtonColors
import com.solvatec.core.design_system.common.stroke
import com.solvatec.core.design_system.components.SolvatecUnelevatedButton
import com.solvatec.feature.train_list.R
import com.solvatec.feature.train_list.internal.feature.ListViewState
import kotlinx.datetime.LocalDateTime

// Search form: departure and arrival stations, travel date, employee count and the search button.
@Composable
internal fun TopBarUI(
    viewState: ListViewState,
    onSelectStationFrom: (String) -> Unit,
    onSelectStationTo: (String) -> Unit,
    onSelectInDate: (LocalDateTime) -> Unit,
    onSelectEmployeesCount: (Int) -> Unit,
    onRequestStations: (String) -> Unit,
    onExchangeSelectStations: () -> Unit,
    onSearchTickets: () -> Unit,
) {
    Box(modifier = Modifier.wrapContentHeight()
        .fillMaxWidth(),
        contentAlignment = Alignment.Center,
    ) {
        // The column scrolls vertically, so the whole form stays reachable when it is taller than
        // the space it is given.
        Column(modifier = Modifier
            .verticalScroll(rememberScrollState()),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Row(verticalAlignment = Alignment.CenterVertically
            ) {
                // Every row uses this 18dp slot plus a 6dp spacer, so the pin, calendar and user
                // icons line up and all fields start at the same offset.
                Row(
                    modifier = Modifier
                        .width(18.dp),
                    horizontalArrangement = Arrangement.Center,
                    verticalAlignment = Alignment.Top
                ) {
                    Icon(painter = painterResource(id = R.drawable.search_pin_1), contentDescription = null)
                }
                Spacer(modifier = Modifier
                    .width(6.dp))
                // After the fixed 18dp icon slot and 6dp gap, the station field gets 6 of 7 weight
                // shares and the required-marker slot gets 1. With 280dp remaining, that is 240dp
                // and 40dp.
                Row(
                    modifier = Modifier
                        .weight(6f),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.Top
                ) {
                    // Both station fields share onRequestStations, so either field's typed text
                    // goes through the same lookup callback.
                    SelectStationFrom(viewState, onRequestStations, onSelectStationFrom)
                }
                Row(
                    modifier = Modifier
                        .weight(1f),
                    horizontalArrangement = Arrangement.Center,
                    verticalAlignment = Alignment.Top
                ) {
                    // The negated isNotBlank means the small circle shows only while the departure
                    // station is empty or whitespace, marking it as still required.
                    if(!viewState.header.checkStationFrom.isNotBlank()) {
                        Icon(painter = painterResource(id = R.drawable.ic_circle_1), contentDescription = null,
                            modifier = Modifier.size(4.dp))
                    }
                }
            }
            Row(
                modifier = Modifier
                    .fillMaxWidth(),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // The swap icon appears only once at least one station is filled. With both blank,
                // a plain divider is drawn and there is nothing to exchange.
                if (!viewState.header.checkStationFrom.isNotBlank() && !viewState.header.checkStationTo.isNotBlank()){
                    // Inside a Row these spacers sit side by side rather than stacked. Their
                    // heights only set the row height, which the 8dp spacer decides, and the
                    // divider is centred in it.
                    Spacer(modifier = Modifier.height(2.dp))
                    Divider(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(start = 38.dp)
                            .height(1.dp),
                        color = SolvatecTheme.colors.stroke,
                        thickness = 1.dp
                    )
                    Spacer(modifier = Modifier.height(8.dp))
                }else{
                    // The divider takes 7 of 8 weight shares and the swap icon the remaining 1. On
                    // a 320dp row, that is 280dp for the divider and 40dp for the icon.
                    Row(
                        modifier = Modifier
                            .weight(7f),
                        horizontalArrangement = Arrangement.Start,
                        verticalAlignment = Alignment.Top
                    ) {
                        Divider(
                            modifier = Modifier
                                .fillMaxWidth()
                                .padding(start = 38.dp)
                                .height(1.dp),
                            color = SolvatecTheme.colors.stroke,
                            thickness = 1.dp
                        )
                    }
                    Row(
                        modifier = Modifier
                            .weight(1f),
                        horizontalArrangement = Arrangement.Center,
                        verticalAlignment = Alignment.Top
                    ) {
                        // Tapping only reports the exchange. Swapping the two station values is
                        // left to the caller through onExchangeSelectStations.
                        Icon(painter = painterResource(id = R.drawable.search_change_1), contentDescription = null,
                            modifier = Modifier.clickable {
                                onExchangeSelectStations()
                            },
                        )
                    }
                }
            }
            Row(horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {
                Row(
                    modifier = Modifier
                        .width(18.dp),
                    horizontalArrangement = Arrangement.Center,
                    verticalAlignment = Alignment.Top
                ) {
                    Icon(painter = painterResource(id = R.drawable.search_pin_1), contentDescription = null)
                }
                Spacer(modifier = Modifier
                    .width(6.dp))
                Row(
                    modifier = Modifier
                        .weight(6f),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.Top
                ) {
                    SelectStationTo(viewState, onRequestStations, onSelectStationTo)
                }
                Row(
                    modifier = Modifier
                        .weight(1f),
                    horizontalArrangement = Arrangement.Center,
                    verticalAlignment = Alignment.Top
                ) {
                    // Same rule as the departure row: the marker stays while the arrival station
                    // is blank.
                    if(!viewState.header.checkStationTo.isNotBlank()) {
                        Icon(painter = painterResource(id = R.drawable.ic_circle_1), contentDescription = null,
                            modifier = Modifier.size(4.dp))
                    }
                }
            }
            Spacer(modifier = Modifier
                .height(2.dp))
            // All dividers are inset 38dp from the start and keep the theme stroke colour, so the
            // separators look the same under every row.
            Divider(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(start = 38.dp)
                    .height(1.dp),
                color = SolvatecTheme.colors.stroke,
                thickness = 1.dp
            )
            Spacer(modifier = Modifier
                .height(4.dp))
            Row(verticalAlignment = Alignment.CenterVertically
            ) {
                Row(
                    modifier = Modifier
                        .width(18.dp),
                    horizontalArrangement = Arrangement.Center,
                    verticalAlignment = Alignment.Top
                ) {
                    Icon(painter = painterResource(id = R.drawable.search_calendar_1), contentDescription = null)
                }
                Spacer(modifier = Modifier
                    .width(6.dp))
                SelectInDate(viewState, onSelectInDate)
            }
            Spacer(modifier = Modifier
                .height(2.dp))
            Divider(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(start = 38.dp)
                    .height(1.dp),
                color = SolvatecTheme.colors.stroke,
                thickness = 1.dp
            )
            Spacer(modifier = Modifier
                .height(4.dp))
            Row( verticalAlignment = Alignment.CenterVertically
            ) {
                Row(
                    modifier = Modifier
                        .width(18.dp),
                    horizontalArrangement = Arrangement.Center,
                    verticalAlignment = Alignment.Top
                ) {
                    Icon(painter = painterResource(id = R.drawable.login_user_1), contentDescription = null)
                }
                Spacer(modifier = Modifier
                    .width(6.dp))
                SelectEmployeesContent(viewState, onSelectEmployeesCount)
            }
            Spacer(modifier = Modifier
                .height(2.dp))
            Divider(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(start = 38.dp)
                    .height(1.dp),
                color = SolvatecTheme.colors.stroke,
                thickness = 1.dp
            )
            // The larger gap separates the search button from the last input field.
            Spacer(modifier = Modifier.height(28.dp))
            // When enabled, the button uses the theme accent. When disabled, it uses a fixed RGB
            // colour rather than a theme value.
            val defaultColors = accentButtonColors(
                containerColor =  SolvatecTheme.colors.accent,
                disabledContainerColor =  Color(240, 133, 127),
            )
            // The click forwards to onSearchTickets with no arguments. The search inputs must
            // already be held by the caller from the earlier select callbacks.
            SolvatecUnelevatedButton(
                onClick = { onSearchTickets() },
                modifier = Modifier.fillMaxWidth(),
                colors = defaultColors,
                content = {
                    Column(
                        verticalArrangement = Arrangement.Center,
                        horizontalAlignment = Alignment.CenterHorizontally
                    ) {
                        Text(
                            text = "Искать ж/д билеты",
                            style = MaterialTheme.typography.body2
                        )
                    }
                },
            )
        }
    }
}
