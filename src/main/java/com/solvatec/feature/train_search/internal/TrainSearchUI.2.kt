package com.solvatec.feature.train_search.internal

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Divider
import androidx.compose.material.Icon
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
import com.solvatec.feature.train_search.R
import com.solvatec.feature.train_search.internal.feature.SearchViewState
import kotlinx.datetime.LocalDateTime
import stg.design.components.templates.informers.SolvatecTemplatesInformers

// Search form: route stations, departure date, employee count and the search button.
@Composable
internal fun SearchCreate(
    viewState: SearchViewState,
    onSelectInDate: (LocalDateTime?) -> Unit,
    onSelectEmployeesCount: (Int?) -> Unit,
    onRequestStations: (query: String) -> Unit,
    onSelectStationFrom: (String) -> Unit,
    onSelectStationTo: (String) -> Unit,
    onExchangeSelectStations: () -> Unit,
    onSearchTickets: () -> Unit,
) {
    // The whole form scrolls, so the search button can still be reached on short screens or when
    // the informer is shown.
    Column(Modifier.verticalScroll(rememberScrollState())) {
        Column(
            Modifier
                .padding(
                    horizontal = 32.dp,
                    vertical = 16.dp,
                )
        ) {

            // The service informer is drawn only when serviceInfo is non-null. Otherwise the form
            // starts directly with the departure row.
            viewState.serviceInfo
                ?.let {
                    SolvatecTemplatesInformers.ServiceInfoInformer(it)
                }
            Row(
                verticalAlignment = Alignment.CenterVertically,
            ) {

                // Every field row starts with an 18dp icon column and a 6dp spacer, so the pin,
                // calendar and user icons line up on one vertical axis. Changing one width breaks
                // that alignment.
                Row(
                    horizontalArrangement = Arrangement.Center,
                    verticalAlignment = Alignment.Top,
                    modifier = Modifier.width(18.dp),
                ) {
                    Icon(painter = painterResource(id = R.drawable.search_pin_1), contentDescription = null)
                }
                Spacer(Modifier.width(6.dp))
                // The 6f and 1f weights split the space left after the icon column between the
                // station picker and the marker column.
                Row(
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.Top,
                    modifier = Modifier
                        .weight(6f)
                ) {
                    SelectStationFrom(
                        viewState = viewState,
                        onRequestStations = onRequestStations,
                        onSelectStationFrom = onSelectStationFrom
                    )
                }
                Row(
                    horizontalArrangement = Arrangement.Center,
                    verticalAlignment = Alignment.Top,
                    modifier = Modifier
                        .weight(1f)
                ) {
                    // The small circle marks the departure field as still empty and disappears
                    // once a non-blank station is chosen.
                    if (viewState.checkStationFrom.isNullOrBlank()) {
                        Icon(
                            painter = painterResource(id = R.drawable.ic_circle_1),
                            contentDescription = null,
                            modifier = Modifier.size(4.dp),
                        )
                    }
                }
            }
            // Горизонтальный разделитель между "Откуда" и "Куда"
            Row(
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically,
                modifier = Modifier.fillMaxWidth()
            ) {
                // While both stations are blank, a plain divider is shown with fixed spacing. As
                // soon as either station is set, the divider is split to make room for the swap
                // icon, so exchanging is offered even with only one side filled.
                if (viewState.checkStationTo.isNullOrBlank() && viewState.checkStationFrom.isNullOrBlank()) {
                    // The 4dp above and 12dp below apply only in this branch. In the other branch
                    // the row height comes from the swap icon, so the gap between the two station
                    // rows differs between the two states.
                    Spacer(Modifier.height(4.dp))
                    Divider(
                        color = SolvatecTheme.colors.stroke,
                        thickness = 1.dp,
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(start = 38.dp)
                            .height(1.dp)
                    )
                    Spacer(Modifier.height(12.dp))
                } else {
                    // The 7f and 1f weights put the swap icon in the last eighth of the row width,
                    // at the same right edge as the circle markers in the station rows.
                    Row(
                        horizontalArrangement = Arrangement.Start,
                        verticalAlignment = Alignment.Top,
                        modifier = Modifier
                            .weight(7f)
                    ) {
                        Divider(
                            color = SolvatecTheme.colors.stroke,
                            thickness = 1.dp,
                            modifier = Modifier
                                .fillMaxWidth()
                                .padding(start = 38.dp)
                                .height(1.dp)
                        )
                    }
                    Row(
                        horizontalArrangement = Arrangement.Center,
                        verticalAlignment = Alignment.Top,
                        modifier = Modifier
                            .weight(1f)
                    ) {
                        // The swap icon has no contentDescription, so screen readers get no label
                        // for this clickable control.
                        Icon(
                            painter = painterResource(id = R.drawable.search_change_1),
                            contentDescription = null,
                            modifier = Modifier.clickable { onExchangeSelectStations() }
                        )
                    }
                }
            }
            Row(
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Row(
                    horizontalArrangement = Arrangement.Center,
                    verticalAlignment = Alignment.Top,
                    modifier = Modifier
                        .width(18.dp)
                ) {
                    Icon(
                        painterResource(id = R.drawable.search_pin_1),
                        contentDescription = null
                    )
                }
                Spacer(Modifier.width(6.dp))

                Row(
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.Top,
                    modifier = Modifier
                        .weight(6f)
                ) {
                    SelectStationTo(
                        viewState = viewState,
                        onRequestStations = onRequestStations,
                        onSelectStationTo = onSelectStationTo
                    )
                }

                Row(
                    horizontalArrangement = Arrangement.Center,
                    verticalAlignment = Alignment.Top,
                    modifier = Modifier
                        .weight(1f)
                ) {
                    // This mirrors the departure marker: the circle is shown only while the
                    // destination is null or blank.
                    if (viewState.checkStationTo.isNullOrBlank())
                        Icon(
                            painter = painterResource(id = R.drawable.ic_circle_1),
                            contentDescription = null,
                            modifier = Modifier.size(4.dp),
                        )
                }
            }

            Spacer(Modifier.height(4.dp))
            Divider(
                color = SolvatecTheme.colors.stroke,
                thickness = 1.dp,
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(start = 38.dp)
                    .height(1.dp)
            )
            Spacer(Modifier.height(8.dp))
            Row(
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Row(
                    horizontalArrangement = Arrangement.Center,
                    verticalAlignment = Alignment.Top,
                    modifier = Modifier
                        .width(18.dp)
                ) {
                    Icon(
                        painter = painterResource(id = R.drawable.search_calendar_1),
                        contentDescription = null
                    )
                }
                Spacer(Modifier.width(6.dp))
                SelectInDate(
                    viewState,
                    onSelectInDate,
                )
            }
            Spacer(Modifier.height(4.dp))
            Divider(
                color = SolvatecTheme.colors.stroke,
                thickness = 1.dp,
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(start = 38.dp)
                    .height(1.dp)
            )
            Spacer(Modifier.height(8.dp))
            Row(
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Row(
                    horizontalArrangement = Arrangement.Center,
                    verticalAlignment = Alignment.Top,
                    modifier = Modifier
                        .width(18.dp)
                ) {
                    Icon(
                        painter = painterResource(id = R.drawable.login_user_1),
                        contentDescription = null
                    )
                }
                Spacer(Modifier.width(6.dp))
                SelectEmployeesContent(
                    viewState = viewState,
                    onSelectEmployeesCount = onSelectEmployeesCount
                )
            }
            Spacer(Modifier.height(4.dp))
            Divider(
                color = SolvatecTheme.colors.stroke,
                thickness = 1.dp,
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(start = 38.dp)
                    .height(1.dp)
            )
            Spacer(modifier = Modifier.height(32.dp))
            // The button column is inside a vertically scrolling parent, so fillMaxSize gets no
            // bounded height here. In practice it only fills the width.
            Column(
                modifier = Modifier
                    .fillMaxSize(), verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start
            ) {
                SolvatecUnelevatedButton(
                    onClick = { onSearchTickets() },
                    modifier = Modifier.fillMaxWidth(),
                    enabled = !viewState.checkStationTo.isNullOrBlank(),
                    colors = accentButtonColors(
                        accent = SolvatecTheme.colors.accent,
                        accentBright = Color(240, 133, 127)
                    )
                ) {
                    Text("Поиск поездов")
                }
            }
        }


    }
}
