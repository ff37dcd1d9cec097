/*
 * Draws a white bottom bar of fixed height with a divider along its top edge and one large primary
 * button centered inside it. The caller supplies the label, click handler and enabled state, and
 * its modifier applies to the outer box.
 */
package com.solvatec.feature.employees.common.ui_component

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import stg.design.components.components.buttons.ButtonSizes
import stg.design.components.components.buttons.SolvatecButtons
import stg.design.components.components.others.SolvatecOthers
import stg.design.theme.DesignSystemTheme

@Composable
fun BottomBarButton(
    text: String,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
) {
    // The size and background are chained after the caller's modifier, so the white surface fills
    // the whole 79 dp bar behind both the divider and the button.
    Box(
        modifier = modifier
            .height(79.dp)
            .fillMaxWidth()
            .background(color = DesignSystemTheme.colors.surface.white),
        contentAlignment = Alignment.TopStart,
    ) {
        SolvatecOthers.Divider(
            modifier = Modifier.align(Alignment.TopCenter),
        )
        // The 16 dp padding on every side leaves the button at most 47 dp of the bar's 79 dp
        // height, and no more than the full width minus 32 dp.
        SolvatecButtons.Primary(
            modifier = Modifier
                .fillMaxWidth()
                .padding(16.dp)
                .align(Alignment.Center),
            text = text,
            sizes = ButtonSizes.Primary.Large,
            enabled = enabled,
            onClick = onClick,
        )
    }
}
