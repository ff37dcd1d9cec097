package com.solvatec.feature.aeroexpress_search.internal.result

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.material.Divider
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import com.solvatec.core.design_system.SolvatecTheme
import com.solvatec.core.design_system.common.accent
import com.solvatec.core.design_system.common.accentButtonColors
import com.solvatec.core.design_system.common.stroke
import com.solvatec.core.design_system.components.SolvatecUnelevatedButton
import com.solvatec.core.network.common.dto.TariffType
import com.solvatec.feature.aeroexpress_search.R
import com.solvatec.feature.aeroexpress_search.internal.result.feature.ResultViewState
import kotlinx.datetime.LocalDateTime

/**
 * Stacks four input rows (route, outbound date, return date, employees and tariff), each with a
 * leading icon and an underline, then the search button. State is read only from viewState, and
 * every edit leaves through its callback.
 */
@Composable
internal fun AeroexpressTopBarUI(
    viewState: ResultViewState,
    onSelectRoute: (String) -> Unit,
    onSearchTickets: () -> Unit,
    onSelectInDate: (LocalDateTime) -> Unit,
    onSelectOutDate: (LocalDateTime) -> Unit,
    onCleanCalendarBack: () -> Unit,
    onSelectEmployeesCount: (Int) -> Unit,
    onSelectTariffType: (TariffType) -> Unit,
) {
    // Centring only matters if the column ends up narrower than the full width. Otherwise the
    // column starts at the left edge.
    Box(
        modifier = Modifier
            .wrapContentHeight()
            .fillMaxWidth(),
        contentAlignment = Alignment.Center,
    ) {
        Column(
            modifier = Modifier,
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            Row(
                modifier = Modifier,
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.Start,
            ) {
                // The fixed 18.dp slot makes every field start at the same x, whatever the icon's
                // own width: 18.dp plus the 4.dp spacer is 22.dp.
                Row(
                    modifier = Modifier
                        .width(18.dp),
                    verticalAlignment = Alignment.Top,
                    horizontalArrangement = Arrangement.Center,
                ) {
                    Icon(
                        painter = painterResource(R.drawable.search_pin_1),
                        contentDescription = null,
                    )
                }
                Spacer(Modifier.width(4.dp))
                SelectRoute(viewState, onSelectRoute)
            }
            Spacer(Modifier.height(2.dp))
            // The start padding leaves the first 38.dp free of the line. The icon slot and gap
            // take 22.dp of that, so the underline begins 16.dp past the field's start.
            Divider(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(start = 38.dp)
                    .height(1.dp),
                color = SolvatecTheme.colors.stroke,
                thickness = 1.dp,
            )
            // The gap under the route row is 8.dp; the date and employee rows get 4.dp.
            Spacer(Modifier.height(8.dp))
            Row(
                modifier = Modifier,
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.Start,
            ) {
                Row(
                    modifier = Modifier
                        .width(18.dp),
                    verticalAlignment = Alignment.Top,
                    horizontalArrangement = Arrangement.Center,
                ) {
                    // The outbound and return rows share the calendar icon; only the field beside
                    // it tells them apart.
                    Icon(
                        painter = painterResource(R.drawable.search_calendar_1),
                        contentDescription = null,
                    )
                }
                Spacer(Modifier.width(4.dp))
                // This field gets both date callbacks, so it can report the return date as well as
                // the outbound one.
                SelectInDate(
                    viewState = viewState,
                    onSelectInDate = onSelectInDate,
                    onSelectOutDate = onSelectOutDate,
                )
            }
            Spacer(Modifier.height(2.dp))
            Divider(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(start = 38.dp)
                    .height(1.dp),
                color = SolvatecTheme.colors.stroke,
                thickness = 1.dp,
            )
            Spacer(Modifier.height(4.dp))
            Row(
                modifier = Modifier,
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.Start,
            ) {
                Row(
                    modifier = Modifier
                        .width(18.dp),
                    verticalAlignment = Alignment.Top,
                    horizontalArrangement = Arrangement.Center,
                ) {
                    Icon(
                        painter = painterResource(R.drawable.search_calendar_1),
                        contentDescription = null,
                    )
                }
                Spacer(Modifier.width(4.dp))
                // The return-date field also gets the calendar-back cleanup callback, kept
                // separate from selecting a date.
                SelectOutDate(
                    viewState = viewState,
                    onSelectOutDate = onSelectOutDate,
                    onCleanCalendarBack = onCleanCalendarBack,
                )
            }
            Spacer(Modifier.height(2.dp))
            Divider(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(start = 38.dp)
                    .height(1.dp),
                color = SolvatecTheme.colors.stroke,
                thickness = 1.dp,
            )
            Spacer(Modifier.height(4.dp))
            Row(
                modifier = Modifier,
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.Start,
            ) {
                Row(
                    modifier = Modifier
                        .width(18.dp),
                    verticalAlignment = Alignment.Top,
                    horizontalArrangement = Arrangement.Center,
                ) {
                    Icon(
                        painter = painterResource(R.drawable.login_user_1),
                        contentDescription = null,
                    )
                }
                Spacer(Modifier.width(4.dp))
                // One field reports both the employee count and the tariff type.
                SelectEmployeesContent(
                    viewState = viewState,
                    onSelectEmployeesCount = onSelectEmployeesCount,
                    onSelectTariffType = onSelectTariffType,
                )
            }
            Spacer(modifier = Modifier.height(2.dp))
            Divider(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(start = 38.dp)
                    .height(1.dp),
                color = SolvatecTheme.colors.stroke,
                thickness = 1.dp,
            )
            // The larger 28.dp gap sets the button apart from the last field's underline.
            Spacer(modifier = Modifier.height(28.dp))
            SolvatecUnelevatedButton(
                modifier = Modifier.fillMaxWidth(),
                // Accent background; a lighter shade of it while the button is disabled
                colors = accentButtonColors(
                    backgroundColor = SolvatecTheme.colors.accent,
                    disabledBackgroundColor = Color(240, 133, 127),
                ),
                onClick = { onSearchTickets.invoke() },
                enable = viewState.route.isNotBlank(),
                content = {
                    Text(text = stringResource(R.string.result_top_bar_ui_search_tickets))
                },
            )
        }
    }
}
