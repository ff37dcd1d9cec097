package com.solvatec.feature.air_search.internal.search

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Divider
import androidx.compose.material.Icon
import androidx.compose.material.IconToggleButton
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.solvatec.core.design_system.SolvatecTheme
import com.solvatec.core.design_system.common.accent
import com.solvatec.core.design_system.common.h4
import com.solvatec.core.design_system.common.icons
import com.solvatec.core.design_system.common.secondary
import com.solvatec.core.design_system.common.stroke
import com.solvatec.core.design_system.common.text
import com.solvatec.core.design_system.components.SolvatecUnelevatedButton
import com.solvatec.core.network.common.dto.AirTariffType
import com.solvatec.feature.air_search.R
import com.solvatec.feature.air_search.internal.search.feature.SearchViewState

// Passenger count stepper (1..9) followed by the tariff type picker and a close button.
@Composable
fun EmployeesContent(
    viewState: SearchViewState,
    onSelectEmployeesCount: (Int) -> Unit,
    onSelectTariffType: (AirTariffType) -> Unit,
    onClose: () -> Unit,
) {
    // The Box only wraps its content height. The clickable is created with enabled set to false
    // and an empty handler.
    Box(
        modifier = Modifier
            .wrapContentHeight()
            .clickable(enabled = false, onClick = {}),
    ) {
        Column {

            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 20.dp, vertical = 24.dp),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Row(
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    Text(
                        stringResource(R.string.air_passengers),
                        color = SolvatecTheme.colors.text.primary,
                        style = SolvatecTheme.typography.h4,
                    )
                }

                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.End,
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    // The lambda is keyed on viewState, so it is rebuilt whenever the count
                    // changes. A lambda kept from an older state would send that older count minus
                    // one.
                    Button(
                        onClick = remember(viewState, onSelectEmployeesCount) {
                            {
                                // The guard repeats the enabled check, so a click delivered as the
                                // button disables never sends a count below 1. For example, a
                                // count of 2 sends 1, and a count of 1 sends nothing.
                                if (viewState.employeesCount > 1) onSelectEmployeesCount.invoke(viewState.employeesCount - 1)
                            }
                        },
                        modifier = Modifier.size(30.dp),
                        enabled = viewState.employeesCount > 1,
                        elevation = null,
                        shape = CircleShape,
                        colors = ButtonDefaults.buttonColors(
                            backgroundColor = SolvatecTheme.colors.secondary,
                            contentColor = SolvatecTheme.colors.icons,
                            disabledBackgroundColor = SolvatecTheme.colors.secondary.copy(alpha = 0.45f),
                            disabledContentColor = Color(0xFFDCE2E5),
                        ),
                        contentPadding = PaddingValues(0.dp),
                    ) {
                        com.solvatec.feature.air_search.ui.AppIcon(
                            bitmapImage = com.solvatec.core.design_system.R.drawable.ellipse_02,
                            modifier = Modifier.size(10.dp),
                        )
                    }
                    // The stepper keeps 32dp on each side of the count. Both 30dp buttons sit
                    // right-aligned, after the title.
                    Spacer(modifier = Modifier.width(32.dp))
                    Text(
                        viewState.employeesCount.toString(),
                        color = SolvatecTheme.colors.text.primary,
                        style = SolvatecTheme.typography.h4,
                    )
                    Spacer(modifier = Modifier.width(32.dp))
                    // The enabled flag and the guard in the lambda must share the same limit, or
                    // the button shows as active but does nothing.
                    Button(
                        onClick = remember(viewState, onSelectEmployeesCount) {
                            {
                                // This mirrors the decrement guard with an upper bound of 9. For
                                // example, a count of 8 sends 9, and a count of 9 sends nothing.
                                if (viewState.employeesCount < 9) onSelectEmployeesCount.invoke(viewState.employeesCount + 1)
                            }
                        },
                        modifier = Modifier.size(30.dp),
                        enabled = viewState.employeesCount < 9,
                        elevation = null,
                        shape = CircleShape,
                        colors = ButtonDefaults.buttonColors(
                            backgroundColor = SolvatecTheme.colors.secondary,
                            contentColor = SolvatecTheme.colors.icons,
                            disabledBackgroundColor = SolvatecTheme.colors.secondary.copy(alpha = 0.45f),
                            disabledContentColor = Color(0xFFDCE2E5)
                        ),
                        contentPadding = PaddingValues(0.dp),
                    ) {
                        com.solvatec.feature.air_search.ui.AppIcon(
                            bitmapImage = com.solvatec.core.design_system.R.drawable.ellipse_03,
                            modifier = Modifier.size(10.dp),
                        )
                    }
                }
            }

            // A full-width divider separates the passenger stepper from the tariff list. The
            // dividers between tariffs are indented 20dp instead.
            Divider(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(1.dp),
                color = SolvatecTheme.colors.stroke,
                thickness = 1.dp,
                startIndent = 0.dp,
            )
            // Each item pairs a label (first) with an AirTariffType (second). Only second is
            // compared and passed on, so the labels need not be unique.
            viewState.tariffType.availableItems.forEach { tariff ->
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(start = 20.dp, top = 26.dp, end = 30.dp, bottom = 24.dp)
                        .clickable(
                            onClick = remember(onSelectTariffType, tariff) {
                                { onSelectTariffType(tariff.second) }
                            },
                        ),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    Row(
                        verticalAlignment = Alignment.Top,
                    ) {
                        Text(
                            tariff.first,
                            color = SolvatecTheme.colors.text.primary,
                            style = SolvatecTheme.typography.h4,
                        )
                    }
                    Row(
                        modifier = Modifier.fillMaxWidth(),
                        horizontalArrangement = Arrangement.End,
                        verticalAlignment = Alignment.Top,
                    ) {
                        // The radio icon and the whole row both call the same selection with the
                        // same tariff. Tapping the tariff that is already selected still invokes
                        // onSelectTariffType with the current value.
                        IconToggleButton(
                            checked = tariff.second == viewState.tariffType.current.second,
                            onCheckedChange = remember(onSelectTariffType, tariff) {
                                { onSelectTariffType(tariff.second) }
                            },
                            modifier = Modifier
                                .size(12.dp),
                            content = {
                                Icon(
                                    painter = painterResource(if (tariff.second == viewState.tariffType.current.second) R.drawable.ellipse_29 else R.drawable.ellipse_30),
                                    contentDescription = null,
                                    tint = if (tariff.second == viewState.tariffType.current.second) SolvatecTheme.colors.accent else SolvatecTheme.colors.icons,
                                )
                            },
                        )
                    }
                }
                // A divider follows every row except the last. indexOf returns the first equal
                // pair, so if an earlier pair equals the last one, that earlier row also loses its
                // divider. Each check scans the list, making the whole loop quadratic in the
                // number of tariffs.
                if (viewState.tariffType.availableItems.indexOf(tariff) != (viewState.tariffType.availableItems.lastIndex)) {
                    Divider(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(horizontal = 20.dp)
                            .height(1.dp),
                        color = SolvatecTheme.colors.stroke,
                        thickness = 1.dp,
                        startIndent = 0.dp,
                    )
                }
            }

            Column(
                verticalArrangement = Arrangement.Bottom,
                horizontalAlignment = Alignment.Start,
            ) {
                SolvatecUnelevatedButton(
                    onClose,
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(10.dp),
                ) {}
            }
        }
    }
}

/**
 * Keying remember on both the callback and the airport keeps the lambda identity stable across
 * recompositions until either one changes. Only the airport id reaches the callback.
 */
@Composable
private fun airportItemSelected(onSelectAirport: (Int) -> Unit, airport: SearchViewState.Airport) =
    remember(onSelectAirport, airport) { { onSelectAirport(airport.id) } }
