package com.solvatec.feature.tripdetail.internal.service

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.solvatec.core.design_system.SolvatecTheme
import com.solvatec.core.design_system.common.accent
import com.solvatec.core.design_system.common.h4
import com.solvatec.feature.tripdetail.internal.service.feature.ServiceViewState

/**
 * Bar with a close button at the start and the status explanation aligned to the end; the only
 * state it reads is statusExplanation.
 */
@Composable
fun TopAppBar(
    viewState: ServiceViewState,
    onClose: () -> Unit,
) {
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Always enabled, so closing never depends on the view state.
        IconButton(
            onClick = onClose,
            enabled = true
        ) {
            Icon(
                imageVector = Icons.Default.Close,
                contentDescription = null
            )
        }

        // Inside the Row, fillMaxWidth takes only the width left after the button, so End
        // alignment puts the text against the right edge, 16dp in.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(end = 16.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.End
        ) {
            Text(
                text = viewState.statusExplanation,
                style = SolvatecTheme.typography.h4,
                color = SolvatecTheme.colors.accent
            )
        }
    }
}
