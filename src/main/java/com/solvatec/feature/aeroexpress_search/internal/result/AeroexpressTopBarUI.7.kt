package com.solvatec.feature.aeroexpress_search.internal.result

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Button
import androidx.compose.material.Divider
import androidx.compose.material.Icon
import androidx.compose.material.IconToggleButton
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.unit.dp

import com.solvatec.core.design_system.SolvatecTheme
import com.solvatec.core.design_system.common.accent
import com.solvatec.core.design_system.common.h5
import com.solvatec.core.design_system.common.icons
import com.solvatec.core.design_system.common.secondary
import com.solvatec.core.design_system.common.stroke
import com.solvatec.core.design_system.common.text
import com.solvatec.core.design_system.components.SolvatecUnelevatedButton
import com.solvatec.core.network.common.dto.TariffType
import com.solvatec.feature.aeroexpress_search.R
import com.solvatec.feature.aeroexpress_search.internal.result.feature.ResultViewState

import kotlin.Pair
import kotlin.Unit

/**
 * Builds the route label from the two texts joined by two spaces, a hyphen and two spaces, e.g.
 * "A" and "B" give "A  -  B".
 */
private fun selectRoute(
    onClose: (String) -> Unit,
    availableRoute: Pair<AnnotatedString, AnnotatedString>,
    setCanResetParams: (Boolean) -> Unit
) {
    val route = "${availableRoute.first.text}  -  ${availableRoute.second.text}"
    // The label goes to onClose before the reset flag is cleared.
    onClose(route)
    setCanResetParams(false)
}


@Composable
fun EmployeesContent(
    viewState: ResultViewState,
    onClose: () -> Unit,
    onSelectEmployeesCount: (Int) -> Unit,
    onSelectTariffType: (TariffType) -> Unit
) {

    // The sheet takes half of the available height. The Done column below fills what remains of
    // this half, not the whole screen.
    Box(modifier = Modifier.fillMaxHeight(fraction = .5f), contentAlignment = Alignment.TopStart) {

        Column(
            modifier = Modifier,
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {

            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(
                        horizontal = 20.dp,
                        vertical = 24.dp
                    ),
                verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.Start
            ) {
                Row(verticalAlignment = Alignment.CenterVertically) {
                    Text(
                        text = stringResource(R.string.aeroexpress_passengers),
                        color = SolvatecTheme.colors.text.primary,
                        style = SolvatecTheme.typography.h5,
                    )
                }
                // Filling the rest of the width with End arrangement pushes the counter to the
                // right edge after the title.
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.End,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // Decrement stops at 1. The onClick check repeats the enabled condition, so a
                    // click that lands before recomposition still cannot send 0.
                    Button(
                        onClick = {
                            if (viewState.employeesCount > 1) onSelectEmployeesCount(viewState.employeesCount - 1)
                        }, modifier = Modifier.size(30.dp),
                        enabled = viewState.employeesCount > 1,
                        shape = CircleShape,
                        colors = ButtonDefaults.buttonColors(
                            backgroundColor = SolvatecTheme.colors.secondary,
                            contentColor = SolvatecTheme.colors.icons,
                            disabledBackgroundColor = SolvatecTheme.colors.secondary.copy(0.45f),
                            disabledContentColor = SolvatecTheme.colors.icons.copy(0.45f)
                        ),
                        contentPadding = PaddingValues(0.dp),
                    ) {
                        Icon(
                            painter = painterResource(R.drawable.baseline_horizontal_rule_24),
                            contentDescription = "",
                            tint = SolvatecTheme.colors.icons
                        )
                    }
                    Spacer(modifier = Modifier.width(32.dp))
                    Text(
                        text = "${viewState.employeesCount}",
                        color = SolvatecTheme.colors.text.primary,
                        style = SolvatecTheme.typography.h5,
                    )
                    Spacer(modifier = Modifier.width(32.dp))
                    // Increment stops at 9, so with the decrement limit the count stays within
                    // 1..9. The onClick check again matches the enabled condition.
                    Button(
                        onClick = {
                            if (viewState.employeesCount < 9) onSelectEmployeesCount(viewState.employeesCount + 1)
                        }, modifier = Modifier.size(30.dp),
                        enabled = viewState.employeesCount < 9,
                        shape = CircleShape,
                        colors = ButtonDefaults.buttonColors(
                            backgroundColor = SolvatecTheme.colors.secondary,
                            contentColor = SolvatecTheme.colors.icons,
                            disabledBackgroundColor = SolvatecTheme.colors.secondary.copy(0.45f),
                            disabledContentColor = SolvatecTheme.colors.icons.copy(0.45f)
                        ),
                        contentPadding = PaddingValues(0.dp),
                    ) {
                        Icon(
                            painter = painterResource(R.drawable.baseline_add_24),
                            contentDescription = "",
                            tint = SolvatecTheme.colors.icons
                        )
                    }
                }
            }
            Divider(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(1.dp), color = SolvatecTheme.colors.stroke, thickness = 1.dp
            )
            // Each available pair is a display label and its TariffType. Only the second element
            // is passed to the callback.
            viewState.tariffType.availableItems.forEach { tariff ->
                val isSelected = tariff.second == viewState.tariffType.current.second
                Row(modifier = Modifier
                    .fillMaxWidth()
                    .padding(
                        start = 20.dp, top = 26.dp, end = 30.dp, bottom = 24.dp
                    )
                    .clickable {
                        onSelectTariffType.invoke(tariff.second)
                    }, verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.Start) {
                    Row(verticalAlignment = Alignment.Top, horizontalArrangement = Arrangement.Start) {
                        Text(
                            text = tariff.first,
                            color = SolvatecTheme.colors.text.primary,
                            style = SolvatecTheme.typography.h5,
                        )
                    }
                    Row(
                        modifier = Modifier.fillMaxWidth(),
                        horizontalArrangement = Arrangement.End,
                        verticalAlignment = Alignment.Top
                    ) {
                        // The checked flag only chooses between the two ellipse drawables and the
                        // accent or icon tint. The toggle keeps no state of its own.
                        IconToggleButton(
                            checked = isSelected,
                            modifier = Modifier.size(12.dp),
                            onCheckedChange = {
                                onSelectTariffType.invoke(tariff.second)
                            }, content = {
                                Icon(
                                    painter = painterResource(id = if (isSelected) R.drawable.ellipse_29 else R.drawable.ellipse_30),
                                    contentDescription = null,
                                    tint = if (isSelected) SolvatecTheme.colors.accent else SolvatecTheme.colors.icons
                                )
                            }
                        )
                    }
                }
                // indexOf finds the first equal pair. A repeated pair gets the index of its first
                // occurrence.
                val index = viewState.tariffType.availableItems.indexOf(tariff)
                // Dividers go only between rows, so none is drawn under the last tariff. An empty
                // list draws no rows and no dividers.
                if (index < viewState.tariffType.availableItems.lastIndex)  Divider(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(horizontal = 20.dp)
                        .height(1.dp), color = SolvatecTheme.colors.stroke, thickness = 1.dp
                )

            }
            // fillMaxSize with Bottom arrangement pins the Done button to the bottom of the
            // half-height box, below the tariff rows.
            Column(
                modifier = Modifier.fillMaxSize(),
                verticalArrangement = Arrangement.Bottom,
                horizontalAlignment = Alignment.Start
            ) {
                // Done only calls onClose. Count and tariff changes have already been sent by
                // their own callbacks.
                SolvatecUnelevatedButton(
                    onClick = onClose,
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(10.dp)
                ) {
                    Text(
                        text = stringResource(R.string.widgets_done),
                        style = SolvatecTheme.typography.button,
                        color = SolvatecTheme.colors.icons
                    )
                }
            }
        }
    }
}
