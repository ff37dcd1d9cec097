package com.solvatec.feature.air_search.internal.ticket

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.material.Divider
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.solvatec.core.design_system.SolvatecTheme
import com.solvatec.core.design_system.components.Spacer
import com.solvatec.core.design_system.components.SolvatecOutlinedButton
import com.solvatec.core.design_system.components.SolvatecSwitch
import com.solvatec.core.design_system.components.SolvatecUnelevatedButton
import com.solvatec.feature.air_search.R

/**
 * Bottom-sheet style explanation of an indirect route. With showSuccess false it shows only text,
 * so onConfirm can never be called and the only way to close it is tapping the handle bar.
 */
@Composable
internal fun IndirectRouteContent(
        showSuccess: Boolean = false,
        onConfirm: () -> Unit,
        onClose: () -> Unit
) {
    // Switch state. It starts off so Confirm starts disabled, and remember resets it to off
    // whenever this content leaves composition and comes back.
    var state by remember { mutableStateOf(false) }
    Box(
            modifier = Modifier.wrapContentSize().padding(12.dp),
            contentAlignment = Alignment.TopStart
    ) {
        Column(
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
        ) {
            Row(
                    modifier = Modifier.fillMaxWidth().padding(2.dp),
                    horizontalArrangement = Arrangement.Center,
                    verticalAlignment = Alignment.Top,
            ) {
                // The handle bar doubles as the close control. The tap target is the full 36 by 4
                // dp box, not just the 1 dp line drawn inside it.
                Divider(
                        modifier =
                                Modifier.width(36.dp).height(4.dp).clickable(onClick = onClose),
                        color = SolvatecTheme.colors.tertiary,
                        thickness = 1.dp,
                        startIndent = 0.dp
                )
            }
            Spacer(size = 8.dp)
            Text(
                    text = stringResource(R.string.air_indirect_route_title),
                    modifier = Modifier.fillMaxWidth(),
                    color = SolvatecTheme.colors.text.primary,
                    style = SolvatecTheme.typography.h4
            )

            Spacer(size = 8.dp)
            Text(
                    text = stringResource(R.string.air_indirect_route_description1),
                    modifier = Modifier.fillMaxWidth(),
                    color = SolvatecTheme.colors.text.primary,
                    style = SolvatecTheme.typography.body,
                    textAlign = TextAlign.Justify
            )
            Spacer(size = 8.dp)
            Text(
                    text = stringResource(R.string.air_indirect_route_description2),
                    modifier = Modifier.fillMaxWidth(),
                    color = SolvatecTheme.colors.text.primary,
                    style = SolvatecTheme.typography.body,
                    textAlign = TextAlign.Justify
            )
            // The start padding indents the bulleted items relative to the surrounding paragraphs.
            Column(
                    modifier = Modifier.padding(start = 8.dp),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start,
            ) {
                Row(
                        horizontalArrangement = Arrangement.Start,
                        verticalAlignment = Alignment.CenterVertically
                ) {
                    // These are decorative bullets, so they have no content description, and
                    // screen readers read only the text beside each one.
                    Icon(
                            painter = painterResource(R.drawable.ic_circle_1),
                            contentDescription = null,
                            modifier = Modifier.size(4.dp)
                    )
                    Spacer(size = 8.dp)
                    Text(
                            text = stringResource(R.string.air_indirect_route_description3),
                            modifier = Modifier.fillMaxWidth(),
                            style = SolvatecTheme.typography.body,
                            textAlign = TextAlign.Justify
                    )
                }
                Row(
                        horizontalArrangement = Arrangement.Start,
                        verticalAlignment = Alignment.CenterVertically
                ) {
                    Icon(
                            painter = painterResource(R.drawable.ic_circle_1),
                            contentDescription = null,
                            modifier = Modifier.size(4.dp)
                    )
                    Spacer(size = 8.dp)
                    Text(
                            text = stringResource(R.string.air_indirect_route_description4),
                            modifier = Modifier.fillMaxWidth(),
                            style = SolvatecTheme.typography.body,
                            textAlign = TextAlign.Justify
                    )
                }
                Row(
                        horizontalArrangement = Arrangement.Start,
                        verticalAlignment = Alignment.CenterVertically
                ) {
                    Icon(
                            painter = painterResource(R.drawable.ic_circle_1),
                            contentDescription = null,
                            modifier = Modifier.size(4.dp)
                    )
                    Spacer(size = 8.dp)
                    Text(
                            text = stringResource(R.string.air_indirect_route_description5),
                            modifier = Modifier.fillMaxWidth(),
                            style = SolvatecTheme.typography.body,
                            textAlign = TextAlign.Justify
                    )
                }
            }

            Spacer(size = 8.dp)
            Text(
                    text = stringResource(R.string.air_indirect_route_description6),
                    modifier = Modifier.fillMaxWidth(),
                    style = SolvatecTheme.typography.body,
                    textAlign = TextAlign.Justify
            )
            // Only with showSuccess do the switch and the Cancel and Confirm buttons appear.
            // Without it the flag above is never read.
            if (showSuccess) {
                Spacer(size = 20.dp)
                Row(
                        horizontalArrangement = Arrangement.Start,
                        verticalAlignment = Alignment.CenterVertically
                ) {
                    Text(
                            text = stringResource(R.string.air_indirect_route_success),
                            color = SolvatecTheme.colors.text.primary,
                            style = SolvatecTheme.typography.h4
                    )
                    // This nested row fills whatever width the title leaves, so End alignment
                    // pushes the switch to the right edge.
                    Row(
                            modifier = Modifier.fillMaxWidth(),
                            horizontalArrangement = Arrangement.End,
                            verticalAlignment = Alignment.Top
                    ) { SolvatecSwitch(checked = state, onCheckedChange = { state = it }) }
                }

                Spacer(size = 20.dp)
                Row(
                        modifier = Modifier.fillMaxWidth(),
                        horizontalArrangement = Arrangement.Start,
                        verticalAlignment = Alignment.Top,
                ) {
                    // Both buttons use weight 1, so they split the row equally after the 10 dp
                    // gap. For example, a 330 dp row gives each button 160 dp.
                    SolvatecOutlinedButton(
                            onClick = onClose,
                            modifier = Modifier.weight(1f),
                            content = { Text(text = stringResource(R.string.air_indirect_route_cancel)) }
                    )
                    // This is written fully qualified because the design-system Spacer imported
                    // above shadows this name and only takes a size. A width-only gap is needed
                    // here.
                    androidx.compose.foundation.layout.Spacer(modifier = Modifier.width(10.dp))
                    // Confirm is enabled only after the switch is turned on
                    SolvatecUnelevatedButton(
                            onClick = {
                                onConfirm()
                                onClose()
                            },
                            modifier = Modifier.weight(1f),
                            enabled = state,
                            content = { Text(text = stringResource(R.string.air_indirect_route_confirm)) }
                    )
                }
            }
        }
    }
}
