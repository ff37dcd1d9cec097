package com.solvatec.feature.air_search.internal.result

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
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.solvatec.core.design_system.SolvatecTheme
import com.solvatec.core.design_system.components.SolvatecUnelevatedButton
import com.solvatec.core.network.common.dto.AirTariffType
import com.solvatec.feature.air_search.R
import com.solvatec.feature.air_search.internal.result.feature.ResultViewState

/**
 * Bottom-sheet content for choosing the passenger count and tariff type. It holds no state of its
 * own: it draws viewState.header and reports each change through the callbacks.
 */
@Composable
fun EmployeesContent(
    viewState: ResultViewState,
    onClose: () -> Unit,
    onSelectEmployeesCount: (Int) -> Unit,
    onSelectTariffType: (AirTariffType) -> Unit
) {
    // The box only wraps its content height. The click modifier is disabled and has an empty
    // handler.
    Box(
        modifier = Modifier
            .wrapContentHeight()
            .clickable(enabled = false) {
            }
    ) {
        Column(
        ) {
            // The second inner Row fills the remaining width and aligns to the end, which pushes
            // the stepper to the right edge while the title stays on the left.
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 20.dp, vertical = 24.dp),
                verticalAlignment = Alignment.CenterVertically,
                content = {
                    Row(
                        verticalAlignment = Alignment.CenterVertically,
                        content = {
                            Text(
                                text = stringResource(R.string.air_passengers),
                                color = SolvatecTheme.colors.text.primary,
                                style = SolvatecTheme.typography.h4,
                            )
                        }
                    )
                    Row(
                        modifier = Modifier
                            .fillMaxWidth(),
                        horizontalArrangement = Arrangement.End,
                        verticalAlignment = Alignment.CenterVertically,
                        content = {
                            Button(
                                colors = ButtonDefaults.buttonColors(
                                    backgroundColor = SolvatecTheme.colors.secondary,
                                    contentColor = SolvatecTheme.colors.icons,
                                    disabledBackgroundColor = SolvatecTheme.colors.secondary.copy(alpha = 0.45f),
                                    disabledContentColor = Color(0xFFDCE2E5)
                                ),
                                enabled = viewState.header.employeesCount > 1,
                                elevation = null,
                                onClick = {
                                    if (viewState.header.employeesCount > 1) {
                                        // The stepper keeps the count within 1..9. onClick repeats
                                        // the enabled check, so the callback never receives a
                                        // value below 1. For example, at 2 a tap emits 1, and the
                                        // button then disables. The shown number only changes once
                                        // the caller updates viewState.
                                        onSelectEmployeesCount(viewState.header.employeesCount - 1)
                                    }
                                },
                                shape = CircleShape,
                                contentPadding = PaddingValues(0.dp),
                                modifier = Modifier
                                    .size(30.dp),
                                content = {
                                    Icon(
                                        painter = painterResource(R.drawable.minus_swa),
                                        contentDescription = null,
                                        modifier = Modifier
                                            .size(10.dp),
                                    )
                                }
                            )
                            Spacer(
                                modifier = Modifier
                                    .width(32.dp)
                            )
                            Text(
                                text = viewState.header.employeesCount.toString(),
                                color = SolvatecTheme.colors.text.primary,
                                style = SolvatecTheme.typography.h4,
                            )
                            Spacer(
                                modifier = Modifier
                                    .width(32.dp)
                            )
                            Button(
                                colors = ButtonDefaults.buttonColors(
                                    backgroundColor = SolvatecTheme.colors.secondary,
                                    contentColor = SolvatecTheme.colors.icons,
                                    disabledBackgroundColor = SolvatecTheme.colors.secondary.copy(alpha = 0.45f),
                                    disabledContentColor = Color(0xFFDCE2E5)
                                ),
                                enabled = viewState.header.employeesCount < 9,
                                elevation = null,
                                onClick = {
                                    if (viewState.header.employeesCount < 9) {
                                        // Upper bound of the 1..9 range. For example, at 8 a tap
                                        // emits 9 and the button then disables. A value above 9 is
                                        // never emitted.
                                        onSelectEmployeesCount(viewState.header.employeesCount + 1)
                                    }
                                },
                                shape = CircleShape,
                                contentPadding = PaddingValues(0.dp),
                                modifier = Modifier
                                    .size(30.dp),
                                content = {
                                    Icon(
                                        painter = painterResource(R.drawable.plus_swa),
                                        contentDescription = null,
                                        modifier = Modifier
                                            .size(10.dp),
                                    )
                                }
                            )
                        }
                    )
                }
            )
            // Full-width rule under the header. The dividers between tariff rows are inset 20.dp
            // so they line up with the row text.
            Divider(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(1.dp),
                color = SolvatecTheme.colors.stroke,
                thickness = 1.dp,
            )
            // Each item is a pair: first is the label shown, second is the AirTariffType sent
            // back. A row is checked when its second equals current.second, so the label plays no
            // part in selection. An empty list draws no rows and no dividers.
            viewState.header.tariffType.availableItems.forEach { tariffType ->
                val isChecked = tariffType.second == viewState.header.tariffType.current.second
                // Both the whole row and the toggle report the same tariff. Tapping the row that
                // is already selected still calls onSelectTariffType.
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(start = 20.dp, top = 26.dp, end = 30.dp, bottom = 24.dp)
                        .clickable { onSelectTariffType(tariffType.second) },
                    verticalAlignment = Alignment.CenterVertically,
                    content = {
                        Row(
                            verticalAlignment = Alignment.Top,
                            content = {
                                Text(
                                    text = tariffType.first,
                                    color = SolvatecTheme.colors.text.primary,
                                    style = SolvatecTheme.typography.h4,
                                )
                            }
                        )
                        Row(
                            modifier = Modifier
                                .fillMaxWidth(),
                            horizontalArrangement = Arrangement.End,
                            verticalAlignment = Alignment.Top,
                            content = {
                                IconToggleButton(
                                    modifier = Modifier.size(12.dp),
                                    checked = isChecked,
                                    onCheckedChange = { onSelectTariffType(tariffType.second) },
                                    content = {
                                        Icon(
                                            painter = painterResource(
                                                if (isChecked) {
                                                    // The drawable and the tint both follow isChecked,
                                                    // so a selected row changes shape and colour
                                                    // together.
                                                    R.drawable.ellipse_29
                                                } else {
                                                    R.drawable.ellipse_30
                                                },
                                            ),
                                            contentDescription = null,
                                            tint = if (isChecked) {
                                                SolvatecTheme.colors.accent
                                            } else {
                                                SolvatecTheme.colors.icons
                                            },
                                        )
                                    },
                                )
                            }
                        )
                    }
                )
                // Dividers go only between rows, never after the last one. With three items,
                // dividers follow indexes 0 and 1.
                if (viewState.header.tariffType.availableItems.indexOf(tariffType)
                    < viewState.header.tariffType.availableItems.size - 1) {
                    Divider(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(horizontal = 20.dp)
                            .height(1.dp),
                        color = SolvatecTheme.colors.stroke,
                        thickness = 1.dp,
                    )
                }
            }
            // The select button only calls onClose. Count and tariff changes have already been
            // sent as they happened, so closing applies nothing further.
            Column(
                content = {
                    SolvatecUnelevatedButton(
                        onClick = onClose,
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(10.dp),
                        content = {
                            Text(
                                text = stringResource(R.string.air_select)
                            )
                        }
                    )
                },
                verticalArrangement = Arrangement.Bottom,
            )
        }
    }
}
