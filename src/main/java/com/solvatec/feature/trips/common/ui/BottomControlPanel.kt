/*
 * Draws a full-width bottom panel: a divider on top, then a large primary button that shows the
 * given text and calls onClick. The caller's modifier styles only the outer column; the button
 * starts from a fresh Modifier.
 */
package com.solvatec.feature.trips.common.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import stg.design.components.components.buttons.ButtonSizes
import stg.design.components.components.buttons.SolvatecButtons
import stg.design.components.components.others.SolvatecOthers

@Composable
fun BottomControlPanel(
    text : String,
    onClick : () -> Unit,
    modifier : Modifier = Modifier,
) {
    Column(
        modifier = modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        SolvatecOthers.Divider()
        // Padding follows fillMaxWidth, so the 16 dp inset is taken inside the full-width area, on
        // every side.
        SolvatecButtons.Primary(
            modifier = Modifier
                .fillMaxWidth()
                .padding(16.dp),
            text = text,
            sizes = ButtonSizes.Primary.Large,
            onClick = onClick
        )
    }
}
