package com.solvatec.feature.train_list.internal

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.solvatec.core.design_system.SolvatecTheme
import com.solvatec.core.design_system.common.h4
import com.solvatec.core.design_system.common.icons
import com.solvatec.core.design_system.common.secondary
import com.solvatec.core.design_system.common.text
import com.solvatec.core.design_system.components.SolvatecUnelevatedButton
import com.solvatec.feature.train_list.R
import com.solvatec.feature.train_list.internal.feature.ListViewState

/**
 * Inclusive bounds for the passenger count. The picker's own buttons only request values from 1 to
 * 9. A count already outside that range is shown as is: at 0, minus is disabled and plus requests
 * 1.
 */
const val MIN_EMPLOYEE_COUNT = 1
const val MAX_EMPLOYEE_COUNT = 9

// Passenger count picker with buttons to lower or raise the count, and a close button.
@Composable
fun EmployeesContent(
    viewState: ListViewState,
    onSelectEmployeesCount: (Int) -> Unit,
    onClose: () -> Unit,
) {
    Box(
        modifier = Modifier
            .wrapContentHeight()
            .clickable(enabled = false, onClick = {}),
    ) {
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 20.dp, vertical = 24.dp),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Row(
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    Text(
                        text = stringResource(R.string.train_list_passengers),
                        color = SolvatecTheme.colors.text.primary,
                        style = SolvatecTheme.typography.h4,
                    )
                }
                // A Row measures this child after the title, with only the width that is left.
                // Filling that width and arranging to End pushes the controls to the right edge.
                Row(
                    modifier = Modifier
                        .fillMaxWidth(),
                    horizontalArrangement = Arrangement.End,
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    // Read at composition to enable or disable the button. At 1 the minus button
                    // is disabled; at 2 it sends 1.
                    val canDecrease = viewState.header.employeesCount > MIN_EMPLOYEE_COUNT
                    // The button has empty content, so only the 30 dp circle is drawn. When
                    // disabled, its background drops to 45% alpha.
                    Button(
                        onClick = {
                            if (viewState.header.employeesCount > MIN_EMPLOYEE_COUNT) {
                                // The bound is checked again inside the handler, so a tap that
                                // lands before recomposition still never asks for a value below
                                // MIN_EMPLOYEE_COUNT.
                                onSelectEmployeesCount(viewState.header.employeesCount - 1)
                            }
                        },
                        modifier = Modifier.size(30.dp),
                        enabled = canDecrease,
                        shape = CircleShape,
                        colors = ButtonDefaults.buttonColors(
                            backgroundColor = SolvatecTheme.colors.secondary,
                            contentColor = SolvatecTheme.colors.icons,
                            disabledBackgroundColor = SolvatecTheme.colors.secondary.copy(alpha = 0.45f),
                            disabledContentColor = Color(0xFFDCE2E5),
                        ),
                        contentPadding = PaddingValues(0.dp),
                    ) {
                    }
                    // Equal 32 dp gaps on both sides keep the number centred between the two
                    // buttons.
                    Spacer(Modifier.width(32.dp))
                    Text(
                        text = viewState.header.employeesCount.toString(),
                        color = SolvatecTheme.colors.text.primary,
                        style = SolvatecTheme.typography.h4,
                    )
                    Spacer(Modifier.width(32.dp))
                    val canIncrease = viewState.header.employeesCount < MAX_EMPLOYEE_COUNT
                    Button(
                        onClick = {
                            if (viewState.header.employeesCount < MAX_EMPLOYEE_COUNT) {
                                // Same second check as for decreasing: at 9 nothing is sent, so
                                // MAX_EMPLOYEE_COUNT is never exceeded.
                                onSelectEmployeesCount(viewState.header.employeesCount + 1)
                            }
                        },
                        modifier = Modifier.size(30.dp),
                        enabled = canIncrease,
                        shape = CircleShape,
                        colors = ButtonDefaults.buttonColors(
                            backgroundColor = SolvatecTheme.colors.secondary,
                            contentColor = SolvatecTheme.colors.icons,
                            disabledBackgroundColor = SolvatecTheme.colors.secondary.copy(alpha = 0.45f),
                            disabledContentColor = Color(0xFFDCE2E5),
                        ),
                        contentPadding = PaddingValues(0.dp),
                    ) {
                    }
                }
            }
            Column(
                verticalArrangement = Arrangement.Bottom,
                horizontalAlignment = Alignment.Start,
            ) {
                // The close button is the only control here that sends onClose. The count buttons
                // never close the picker.
                SolvatecUnelevatedButton(
                    onClick = onClose,
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(10.dp),
                ) {
                    Text(
                        text = stringResource(R.string.close),
                        color = SolvatecTheme.colors.text.primary,
                        fontSize = 14.sp,
                        fontWeight = FontWeight.Medium,
                    )
                }
            }
        }
    }
}
