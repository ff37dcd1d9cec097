package com.solvatec.feature.air_search.internal.result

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
import com.solvatec.core.design_system.common.h4
import com.solvatec.core.design_system.common.stroke
import com.solvatec.core.design_system.common.text
import com.solvatec.core.design_system.components.SolvatecUnelevatedButton
import com.solvatec.core.network.common.dto.AirTariffType
import com.solvatec.feature.air_search.R
import com.solvatec.feature.air_search.internal.result.feature.ResultViewState
import kotlinx.datetime.LocalDate

// Top bar of the air search: a scrollable block of airport, date and
// passenger selectors followed by a search button.
@Composable
fun AirTopBarUI(
    viewState: ResultViewState,
    onSelectAirportFrom: (position: Int) -> Unit,
    onSelectAirportTo: (position: Int) -> Unit,
    onSelectInDate: (inData: LocalDate) -> Unit,
    onSelectOutDate: (outDate: LocalDate) -> Unit,
    onCleanCalendarBack: () -> Unit,
    onSelectEmployeesCount: (count: Int) -> Unit,
    onSelectTariffType: (type: AirTariffType) -> Unit,
    onRequestAirports: (queryData: String) -> Unit,
    onExchangeSelectAirports: () -> Unit,
    onSearchTickets: () -> Unit
) {
    Box(
        modifier = Modifier
            .wrapContentHeight()
            .fillMaxWidth(),
        contentAlignment = Alignment.Center
    ) {
        // The column scrolls when its content is taller than the space the parent gives the
        // wrapping Box. The scroll position is remembered only across recompositions of this call
        // site.
        Column(
            Modifier
                .verticalScroll(rememberScrollState()),
            Arrangement.Top,
            Alignment.Start
        ) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                // Every row puts its icon in an 18dp column followed by a 6dp spacer, so the
                // selectors in all rows start at the same offset.
                Row(
                    modifier = Modifier
                        .width(18.dp),
                    horizontalArrangement = Arrangement.Center,
                    verticalAlignment = Alignment.Top
                ) {
                    Icon(
                        painter = painterResource(id = R.drawable.search_pin_1),
                        contentDescription = null
                    )
                }
                Spacer(modifier = Modifier.width(6.dp))
                // With fill set to false this cell may be narrower than its share, so the 50dp
                // column follows the selector directly. The destination row uses a filling weight,
                // so its 50dp column is pushed to the right edge, and the two columns need not
                // line up.
                Row(
                    modifier = Modifier.weight(1f, false),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.Top
                ) {
                    SelectAirportFrom(viewState, onRequestAirports, onSelectAirportFrom)
                }
                // A fixed 50dp column keeps the selector's width the same whether the text or the
                // dot is shown.
                Row(
                    modifier = Modifier.width(50.dp),
                    horizontalArrangement = Arrangement.Center,
                    verticalAlignment = Alignment.Top
                ) {
                    // The code text is shown only when the pair's first value is non-blank.
                    // Otherwise a 4dp dot holds the place.
                    if (!viewState.header.checkAirportFrom.first.isBlank()) {
                        Text(
                            text = viewState.header.checkAirportFrom.second,
                            color = SolvatecTheme.colors.text.primary,
                            style = SolvatecTheme.typography.h4
                        )
                    } else {
                        Icon(
                            painter = painterResource(id = R.drawable.ic_circle_1),
                            contentDescription = null,
                            modifier = Modifier.size(4.dp)
                        )
                    }
                }
            }
            //with divider
            Row(
                modifier = Modifier.fillMaxWidth(),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // The swap icon only appears once at least one of the two pairs has a non-blank
                // first value. While both are blank, the divider spans the full width instead.
                if (viewState.header.checkAirportFrom.first.isBlank()
                    && viewState.header.checkAirportTo.first.isBlank()
                ) {
                    // Inside a Row these spacers sit side by side with zero width, so they don't
                    // stack. The row takes the height of the tallest one (8dp) and centres the
                    // divider in it.
                    Spacer(modifier = Modifier.height(2.dp))
                    Divider(
                        color = SolvatecTheme.colors.stroke,
                        thickness = 1.dp,
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(start = 38.dp)
                            .height(1.dp)
                    )
                    Spacer(modifier = Modifier.height(8.dp))
                } else {
                    // Weights 7 and 1 split the space left in the row, so the divider gets seven
                    // eighths and the swap icon one eighth.
                    Row(
                        modifier = Modifier.weight(7f)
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
                        modifier = Modifier.weight(1f),
                        horizontalArrangement = Arrangement.Center,
                        verticalAlignment = Alignment.Top
                    ) {
                        // The click is attached to the icon itself, so only the icon's own bounds
                        // respond, not the whole weighted cell.
                        Icon(
                            painter = painterResource(id = R.drawable.search_change_airports_1),
                            contentDescription = null,
                            modifier = Modifier.clickable {
                                onExchangeSelectAirports()
                            }
                        )
                    }
                }
            }

            Row(verticalAlignment = Alignment.CenterVertically) {
                Row(
                    modifier = Modifier
                        .width(18.dp),
                    horizontalArrangement = Arrangement.Center,
                    verticalAlignment = Alignment.Top
                ) {
                    Icon(
                        painter = painterResource(id = R.drawable.search_pin_1),
                        contentDescription = null
                    )
                }
                Spacer(modifier = Modifier.width(6.dp))
                // This is the only weighted child in the row, so it takes all remaining width
                // whatever the weight value is.
                Row(
                    modifier = Modifier.weight(6f),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.Top
                ) {
                    SelectAirportTo(viewState, onRequestAirports, onSelectAirportTo)
                }
                Row(
                    modifier = Modifier.width(50.dp),
                    horizontalArrangement = Arrangement.Center,
                    verticalAlignment = Alignment.Top
                ) {
                    // This follows the same rule as the origin row: the second value shows only
                    // when first is non-blank, otherwise a dot.
                    if (!viewState.header.checkAirportTo.first.isBlank()) {
                        Text(
                            text = viewState.header.checkAirportTo.second,
                            color = SolvatecTheme.colors.text.primary,
                            style = SolvatecTheme.typography.h4
                        )
                    } else {
                        Icon(
                            painter = painterResource(id = R.drawable.ic_circle_1),
                            contentDescription = null,
                            modifier = Modifier.size(4.dp)
                        )
                    }
                }
            }
            // Each selector row is followed by a spacer, a divider and a spacer. The dividers
            // share the same 38dp start inset, so they line up with one another.
            Spacer(modifier = Modifier.height(2.dp))
            Divider(
                color = SolvatecTheme.colors.stroke,
                thickness = 1.dp,
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(start = 38.dp)
                    .height(1.dp)
            )
            Spacer(modifier = Modifier.height(4.dp))
            Row(verticalAlignment = Alignment.CenterVertically) {
                Row(
                    modifier = Modifier
                        .width(18.dp),
                    horizontalArrangement = Arrangement.Center,
                    verticalAlignment = Alignment.Top
                ) {
                    Icon(
                        painter = painterResource(id = R.drawable.search_calendar_1),
                        contentDescription = null
                    )
                }
                Spacer(modifier = Modifier.width(6.dp))
                // The departure selector is given both the in and out date callbacks.
                SelectInDate(viewState, onSelectInDate, onSelectOutDate)
            }
            Spacer(modifier = Modifier.height(2.dp))
            Divider(
                color = SolvatecTheme.colors.stroke,
                thickness = 1.dp,
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(start = 38.dp)
                    .height(1.dp)
            )
            Spacer(modifier = Modifier.height(4.dp))
            Row(
                verticalAlignment = Alignment.CenterVertically
            ) {
                Row(
                    modifier = Modifier
                        .width(18.dp),
                    horizontalArrangement = Arrangement.Center,
                    verticalAlignment = Alignment.Top
                ) {
                    Icon(
                        painter = painterResource(id = R.drawable.search_calendar_1),
                        contentDescription = null
                    )
                }
                Spacer(modifier = Modifier.width(6.dp))
                // The return selector is given the callback for clearing the return date along
                // with its selection callback.
                SelectOutDate(viewState, onSelectOutDate, onCleanCalendarBack)
            }
            Spacer(modifier = Modifier.height(2.dp))
            Divider(
                color = SolvatecTheme.colors.stroke,
                thickness = 1.dp,
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(start = 38.dp)
                    .height(1.dp)
            )
            Spacer(modifier = Modifier.height(4.dp))
            Row(
                verticalAlignment = Alignment.CenterVertically
            ) {
                Row(
                    modifier = Modifier
                        .width(18.dp),
                    horizontalArrangement = Arrangement.Center,
                    verticalAlignment = Alignment.Top
                ) {
                    Icon(
                        painter = painterResource(id = R.drawable.login_user_1),
                        contentDescription = null
                    )
                }
                Spacer(modifier = Modifier.width(6.dp))
                // Passenger count and tariff type share one row and are handled by a single
                // content call.
                SelectEmployeesContent(viewState, onSelectEmployeesCount, onSelectTariffType)
            }
            Spacer(modifier = Modifier.height(2.dp))
            Divider(
                color = SolvatecTheme.colors.stroke,
                thickness = 1.dp,
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(start = 38.dp)
                    .height(1.dp)
            )
            // The larger gap separates the button from the last divider.
            Spacer(modifier = Modifier.height(28.dp))

            // The button sets its own disabled colour next to the themed accent background.
            SolvatecUnelevatedButton(
                onClick = { onSearchTickets() },
                modifier = Modifier
                    .fillMaxWidth(),
                colors = accentButtonColors(
                    backgroundColor = SolvatecTheme.colors.accent,
                    disabledBackgroundColor = Color(240, 133, 127)
                )
            ) {
                Text(
                    text = "ИСКАТЬ",
                    color = SolvatecTheme.colors.text.buttonMain,
                    style = SolvatecTheme.typography.h4
                )
            }
        }
    }
}
