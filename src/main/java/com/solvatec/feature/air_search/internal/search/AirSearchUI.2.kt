package com.solvatec.feature.air_search.internal.search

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
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.solvatec.core.design_system.SolvatecTheme
import com.solvatec.core.design_system.common.accent
import com.solvatec.core.design_system.common.accentButtonColors
import com.solvatec.core.design_system.common.h3
import com.solvatec.core.design_system.common.h4
import com.solvatec.core.design_system.common.stroke
import com.solvatec.core.design_system.common.text
import com.solvatec.core.design_system.components.SolvatecUnelevatedButton
import com.solvatec.core.network.common.dto.AirTariffType
import com.solvatec.feature.air_search.R
import com.solvatec.feature.air_search.internal.search.feature.SearchViewState
import kotlinx.datetime.LocalDate
import stg.design.components.templates.informers.SolvatecTemplatesInformers

// Search form: airport, date and employee rows and the search button.
@Composable
internal fun SearchCreate(
    viewState: SearchViewState,
    onSelectInDate: (LocalDate?) -> Unit,
    onSelectOutDate: (LocalDate?) -> Unit,
    onCleanCalendarBack: () -> Unit,
    onSelectEmployeesCount: (Int) -> Unit,
    onSelectTariffType: (AirTariffType) -> Unit,
    onRequestAirports: (String?) -> Unit,
    onSelectAirportFrom: (Int) -> Unit,
    onSelectAirportTo: (Int) -> Unit,
    onExchangeSelectAirports: () -> Unit,
    onSearchTickets: () -> Unit,
) {
    // The whole form scrolls, so the button is still reachable when the informer and rows are
    // taller than the screen.
    Column(
        modifier = Modifier
            .verticalScroll(rememberScrollState())
    ) {
        Column(
            modifier = Modifier
                .padding(horizontal = 32.dp, vertical = 8.dp),
        ) {
            // When `serviceInfo` is null, no informer is drawn and no space is kept for it.
            viewState.serviceInfo?.let { info ->
                SolvatecTemplatesInformers.ServiceInfoInformer(
                    model = info,
                    modifier = Modifier.fillMaxWidth()
                )
            }

            // аэропорты

            Row(
                modifier = Modifier,
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.Start,
            ) {
                // The 18 dp icon column plus the 6 dp spacer lines every icon up in one column
                // across the airport, date and employee rows. Change all of them together.
                Row(
                    modifier = Modifier
                        .width(18.dp),
                    horizontalArrangement = Arrangement.Center,
                    verticalAlignment = Alignment.Top
                ) {
                    // The icons are decorative, with a null content description. The meaning of
                    // each row comes from the selector next to it.
                    Icon(
                        painter = painterResource(R.drawable.search_pin_1),
                        contentDescription = null
                    )
                }
                Spacer(modifier = Modifier.width(width = 6.dp))
                // With `fill = false`, the airport selector can take at most the leftover width
                // but may stay narrower. The 50 dp code slot then follows right after the selector
                // instead of being pushed to the row's end.
                Row(
                    modifier = Modifier
                        .weight(1f, fill = false),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.Top
                ) {
                    SelectAirportFrom(
                        viewState = viewState,
                        onRequestAirports = onRequestAirports,
                        onSelectAirportFrom = onSelectAirportFrom
                    )
                }
                Row(
                    modifier = Modifier
                        .width(50.dp),
                    horizontalArrangement = Arrangement.Center,
                    verticalAlignment = Alignment.Top
                ) {
                    // The `first` of the pair is the blank check for the departure airport, but
                    // `second` is what gets shown. While `first` is blank, a 4 dp dot sits in the
                    // 50 dp slot instead, so the slot keeps the same width either way.
                    if (viewState.checkAirportFrom.first.isNotBlank()) {
                        Text(
                            modifier = Modifier,
                            text = viewState.checkAirportFrom.second,
                            color = SolvatecTheme.colors.text.primary,
                            style = SolvatecTheme.typography.h4
                        )
                    } else Icon(
                        painter = painterResource(R.drawable.ic_circle_1),
                        contentDescription = null,
                        modifier = Modifier.size(4.dp)
                    )
                }
            }
            Row(
                modifier = Modifier
                    .fillMaxWidth(),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.Start,
            ) {
                // The swap button only shows once at least one of the two airports has a non-blank
                // `first`. With both blank, this branch draws a full-width divider wrapped in 4 dp
                // and 12 dp spacers, about 17 dp tall. The other branch is only as tall as the
                // swap icon, so the rows below move when the first airport is picked.
                if (viewState.checkAirportFrom.first.isBlank() && viewState.checkAirportTo.first.isBlank()) {
                    // разделитель аэропорта отправки для кнопки смены аэропортов мест
                    Spacer(modifier = Modifier.height(4.dp))
                    // All dividers start 38 dp in, so they line up with each other. The
                    // swap-button branch uses the same start padding.
                    Divider(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(start = 38.dp)
                            .height(1.dp),
                        color = SolvatecTheme.colors.stroke,
                        thickness = 1.dp,
                    )
                    Spacer(modifier = Modifier.height(12.dp))
                } else {
                    // The 7f and 1f weights split the full row width between the divider and the
                    // swap button. On a 320 dp row, the divider gets 280 dp and the button gets 40
                    // dp.
                    Row(
                        modifier = Modifier
                            .weight(7f)
                    ) {
                        // разделитель аэропорта отправки для кнопки смены аэропортов мест
                        Divider(
                            modifier = Modifier
                                .fillMaxWidth()
                                .padding(start = 38.dp)
                                .height(1.dp),
                            color = SolvatecTheme.colors.stroke,
                            thickness = 1.dp,
                        )
                    }
                    // кнопка смены аэропортов мест
                    Row(
                        modifier = Modifier
                            .weight(1f),
                        horizontalArrangement = Arrangement.Center,
                        verticalAlignment = Alignment.Top
                    ) {
                        // This icon is the only way to trigger the swap. It has no content
                        // description, so screen readers get no label for it.
                        Icon(
                            painter = painterResource(R.drawable.search_change_airports_1),
                            contentDescription = null,
                            modifier = Modifier.clickable {
                                // The swap is only requested here. Both airports and their
                                // `checkAirport*` pairs come back through a new `viewState`.
                                onExchangeSelectAirports()
                            }
                        )
                    }
                }
            }
            Row(
                modifier = Modifier,
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.Start,
            ) {
                Row(
                    modifier = Modifier
                        .width(18.dp),
                    horizontalArrangement = Arrangement.Center,
                    verticalAlignment = Alignment.Top
                ) {
                    Icon(
                        painter = painterResource(R.drawable.search_pin_1),
                        contentDescription = null
                    )
                }
                Spacer(modifier = Modifier.width(width = 6.dp))
                // Same sizing as the departure row: the selector wraps its content, up to the
                // remaining width, and the 50 dp code slot follows it.
                Row(
                    modifier = Modifier
                        .weight(1f, fill = false),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.Top
                ) {
                    SelectAirportTo(
                        viewState = viewState,
                        onRequestAirports = onRequestAirports,
                        onSelectAirportTo = onSelectAirportTo
                    )
                }
                Row(
                    modifier = Modifier
                        .width(50.dp),
                    horizontalArrangement = Arrangement.Center,
                    verticalAlignment = Alignment.Top
                ) {
                    // This mirrors the departure row. `first` decides between text and dot, and
                    // `second` is the text shown.
                    if (viewState.checkAirportTo.first.isNotBlank()) {
                        Text(
                            modifier = Modifier,
                            text = viewState.checkAirportTo.second,
                            color = SolvatecTheme.colors.text.primary,
                            style = SolvatecTheme.typography.h4
                        )
                    } else Icon(
                        painter = painterResource(R.drawable.ic_circle_1),
                        contentDescription = null,
                        modifier = Modifier.size(4.dp)
                    )
                }
            }
            // разделитель аэропорта прибытия
            Spacer(modifier = Modifier.height(4.dp))
            Divider(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(start = 38.dp)
                    .height(1.dp),
                color = SolvatecTheme.colors.stroke,
                thickness = 1.dp,
            )
            Spacer(modifier = Modifier.height(8.dp))

            // даты поиска

            Row(
                modifier = Modifier,
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.Start,
            ) {
                Row(
                    modifier = Modifier
                        .width(18.dp),
                    horizontalArrangement = Arrangement.Center,
                    verticalAlignment = Alignment.Top
                ) {
                    Icon(
                        painter = painterResource(R.drawable.search_calendar_1),
                        contentDescription = null
                    )
                }
                Spacer(modifier = Modifier.width(width = 6.dp))
                // This gets the return-date callback as well as the departure one. The return row
                // below gets `onCleanCalendarBack` instead.
                SelectInDate(
                    viewState = viewState,
                    onSelectInDate = onSelectInDate,
                    onSelectOutDate = onSelectOutDate,
                )
            }
            // разделитель даты вылета
            Spacer(modifier = Modifier.height(4.dp))
            Divider(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(start = 38.dp)
                    .height(1.dp),
                color = SolvatecTheme.colors.stroke,
                thickness = 1.dp,
            )
            Spacer(modifier = Modifier.height(8.dp))
            Row(
                modifier = Modifier,
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.Start,
            ) {
                Row(
                    modifier = Modifier
                        .width(18.dp),
                    horizontalArrangement = Arrangement.Center,
                    verticalAlignment = Alignment.Top
                ) {
                    Icon(
                        painter = painterResource(R.drawable.search_calendar_1),
                        contentDescription = null
                    )
                }
                Spacer(modifier = Modifier.width(width = 6.dp))
                // `onCleanCalendarBack` goes only to the return-date selector, not to the
                // departure one.
                SelectOutDate(
                    viewState = viewState,
                    onSelectOutDate = onSelectOutDate,
                    onCleanCalendarBack = onCleanCalendarBack
                )
            }
            // разделитель даты возврата
            Spacer(modifier = Modifier.height(4.dp))
            Divider(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(start = 38.dp)
                    .height(1.dp),
                color = SolvatecTheme.colors.stroke,
                thickness = 1.dp,
            )
            Spacer(modifier = Modifier.height(8.dp))

            // поездка сотрудников

            Row(
                modifier = Modifier,
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.Start,
            ) {
                Row(
                    modifier = Modifier
                        .width(18.dp),
                    horizontalArrangement = Arrangement.Center,
                    verticalAlignment = Alignment.Top
                ) {
                    Icon(
                        painter = painterResource(R.drawable.login_user_1),
                        contentDescription = null
                    )
                }
                Spacer(modifier = Modifier.width(width = 6.dp))
                // The tariff type is chosen from inside the employee row, so both callbacks are
                // passed together.
                SelectEmployeesContent(
                    viewState = viewState,
                    onSelectEmployeesCount = onSelectEmployeesCount,
                    onSelectTariffType = onSelectTariffType
                )
            }
            // разделитель количества сотрудников
            Spacer(modifier = Modifier.height(4.dp))
            Divider(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(start = 38.dp)
                    .height(1.dp),
                color = SolvatecTheme.colors.stroke,
                thickness = 1.dp,
            )
            // 32 dp separates the last divider from the search button. The other gaps between rows
            // are 8 dp.
            Spacer(modifier = Modifier.height(32.dp))
            // Inside `verticalScroll`, the height constraint is unbounded, so `fillMaxSize` only
            // fills the width here. The height wraps the button.
            Column(
                modifier = Modifier
                    .fillMaxSize(),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                // `onSearchTickets` runs only while the button is enabled, which means only once
                // the arrival airport is set.
                SolvatecUnelevatedButton(
                    onClick = { onSearchTickets() },
                    modifier = Modifier.fillMaxWidth(),
                    enabled = viewState.checkAirportTo.first.isNotBlank(),
                    colors = accentButtonColors(
                        backgroundColor = SolvatecTheme.colors.accent,
                        disabledContentColor = Color(240, 133, 127),
                    )
                ) {
                    Text(
                        text = "Поиск",
                        style = SolvatecTheme.typography.h3,
                        textAlign = TextAlign.Start,
                    )
                }
            }
        }
    }
}
