package com.solvatec.feature.aeroexpress_search.internal.search

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material.Divider
import androidx.compose.material.Icon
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
import com.solvatec.core.design_system.common.textWhite
import com.solvatec.core.design_system.components.SolvatecText
import com.solvatec.core.design_system.components.SolvatecUnelevatedButton
import com.solvatec.core.network.common.dto.TariffType
import com.solvatec.feature.aeroexpress_search.R
import com.solvatec.feature.aeroexpress_search.internal.search.feature.SearchViewState
import kotlinx.datetime.LocalDate

// Lays out the route, dates and employee fields with their dividers and
// the search button.
@Composable
fun SuccessSearchCreate(
    viewState: SearchViewState,
    onSelectRoute: (String) -> Unit,
    onSearchTickets: () -> Unit,
    onSelectInDate: (LocalDate) -> Unit,
    onSelectOutDate: (LocalDate) -> Unit,
    onCleanCalendarBack: () -> Unit,
    onSelectEmployeesCount: (count: Int) -> Unit,
    onSelectTariffType: (tariff: TariffType) -> Unit,
) {
    Column(
        modifier = Modifier
            .padding(horizontal = 32.dp, vertical = 16.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        Row(
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // A fixed 18 dp icon slot plus the 6 dp spacer puts every field at 24 dp from the row
            // start, whatever each icon's own width.
            Row(
                horizontalArrangement = Arrangement.Center,
                verticalAlignment = Alignment.Top,
                modifier = Modifier.width(18.dp)
            ) {
                // The icon is decorative, so a null description makes screen readers skip it and
                // read only the field beside it.
                Icon(
                    painter = painterResource(R.drawable.search_pin_1),
                    contentDescription = null
                )
            }
            Spacer(modifier = Modifier.width(6.dp))
            SelectRoute(
                viewState = viewState,
                onSelectRoute = onSelectRoute
            )
        }
        Spacer(Modifier.height(4.dp))
        // The divider starts 38 dp in from the column's content edge, which is 70 dp from the
        // outer edge once the 32 dp horizontal padding is added. All four dividers use the same
        // inset, so change them together.
        Divider(
            modifier = Modifier
                .fillMaxWidth()
                .padding(start = 38.dp)
                .height(1.dp),
            color = SolvatecTheme.colors.stroke,
            thickness = 1.dp
        )
        Spacer(Modifier.height(8.dp))

        Row(
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically,
        ) {

            Row(
                horizontalArrangement = Arrangement.Center,
                verticalAlignment = Alignment.Top,
                modifier = Modifier.width(18.dp)
            ) {
                Icon(
                    painter = painterResource(R.drawable.search_calendar_1),
                    contentDescription = null
                )
            }
            Spacer(modifier = Modifier.width(6.dp))
            // This row is passed the out-date callback as well as its own in-date callback.
            SelectInDate(
                viewState = viewState,
                onSelectInDate = onSelectInDate,
                onSelectOutDate = onSelectOutDate
            )
        }
        Spacer(Modifier.height(6.dp))
        Divider(
            modifier = Modifier
                .fillMaxWidth()
                .padding(start = 38.dp)
                .height(1.dp),
            color = SolvatecTheme.colors.stroke,
            thickness = 1.dp
        )
        Spacer(modifier = Modifier.height(6.dp))
        Row(
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Row(
                horizontalArrangement = Arrangement.Center,
                verticalAlignment = Alignment.Top,
                modifier = Modifier.width(18.dp)
            ) {
                // Both the in-date and out-date rows use the same calendar icon. Only the row
                // order tells them apart.
                Icon(
                    painter = painterResource(R.drawable.search_calendar_1),
                    contentDescription = null
                )
            }
            Spacer(modifier = Modifier.width(6.dp))
            // Clearing the return date goes through onCleanCalendarBack, not through
            // onSelectOutDate.
            SelectOutDate(
                viewState = viewState,
                onSelectOutDate = onSelectOutDate,
                onCleanCalendarBack = onCleanCalendarBack
            )
        }
        Spacer(Modifier.height(8.dp))

        Divider(
            modifier = Modifier
                .fillMaxWidth()
                .padding(start = 38.dp)
                .height(1.dp),
            color = SolvatecTheme.colors.stroke,
            thickness = 1.dp
        )
        Spacer(Modifier.height(6.dp))
        Row(
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Row(
                horizontalArrangement = Arrangement.Center,
                verticalAlignment = Alignment.Top,
                modifier = Modifier.width(18.dp)
            ) {
                Icon(
                    painter = painterResource(R.drawable.login_user_1),
                    contentDescription = null
                )
            }
            Spacer(modifier = Modifier.width(6.dp))
            SelectEmployeesContent(
                viewState = viewState,
                onSelectEmployeesCount = onSelectEmployeesCount,
                onSelectTariffType = onSelectTariffType
            )
        }
        Spacer(Modifier.height(6.dp))
        Divider(
            modifier = Modifier
                .fillMaxWidth()
                .padding(start = 38.dp)
                .height(1.dp),
            color = SolvatecTheme.colors.stroke,
            thickness = 1.dp
        )
        Spacer(Modifier.height(32.dp))
        // fillMaxSize lets this column take all the space left below the fields, with the button
        // pinned to its top.
        Column(
            modifier = Modifier.fillMaxSize(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // The button is enabled only once a route is chosen, so a blank or whitespace-only
            // route blocks the search even when dates and employees are set.
            SolvatecUnelevatedButton(
                isEnabled = viewState.route.isNotBlank(),
                modifier = Modifier.fillMaxWidth(),
                colors = accentButtonColors(
                    disabledBackgroundColor = SolvatecTheme.colors.accent,
                    disabledContentColor = Color(240, 133, 127)
                ),
                onClick = { onSearchTickets() }
            ) {
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.Center
                ) {
                    SolvatecText(
                        text = SolvatecStringRes(R.string.search_create_screen_search_action),
                        color = SolvatecTheme.colors.textWhite,
                        style = AeroexpressTypography.Button,
                    )
                }

            }
        }
    }
}
