/*
 * Renders the body of an action dialog by switching on the status in
 * viewState.actionDialog.actionInfo. While the status is Preparing it shows a loader, on Failure a
 * fixed message from string resources, and on Success the action's details. The Success layout
 * stacks commonInfo, then one title/value row per ticketInfo entry, then refundInfo, and skips
 * either of the last two sections when it holds nothing. The composable only reads viewState and
 * holds no state of its own.
 */
package com.solvatec.feature.tripdetail.internal.service

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.solvatec.core.design_system.components.Spacer
import com.solvatec.feature.tripdetail.R
import com.solvatec.feature.tripdetail.internal.service.feature.OperationStatus
import com.solvatec.feature.tripdetail.internal.service.feature.ServiceViewState
import stg.design.components.components.progresses.SolvatecLoaderes
import stg.design.theme.DesignSystemTheme

@Composable
internal fun AnnulationFailureDialogContent(viewState: ServiceViewState) = when (viewState.actionDialog.actionInfo.actionStatus) {
    // Preparing shows only the loader dots, centred across the full width.
    OperationStatus.Preparing -> {
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.Top,
        ) { SolvatecLoaderes.Dots() }
    }

    // Failure ignores the rest of actionInfo and shows one fixed string resource.
    OperationStatus.Failure -> {
        Text(
            text = stringResource(R.string.trip_detail_intercom_404),
            color = DesignSystemTheme.colors.text.highestContrast,
            style = DesignSystemTheme.typography.subtitleM,
        )
    }

    OperationStatus.Success -> {
        // apply makes viewState the receiver, so actionDialog is read without the prefix below.
        viewState.apply {
            Column(verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
                Text(
                    text = actionDialog.actionInfo.commonInfo,
                    color = DesignSystemTheme.colors.text.highestContrast,
                    style = DesignSystemTheme.typography.subtitleM,
                )
                // The 12.dp spacer is added only when there are rows, so an empty ticketInfo
                // leaves no gap under commonInfo.
                if (actionDialog.actionInfo.ticketInfo.isNotEmpty()) {
                    Spacer(12.dp)
                    for ((title, value) in actionDialog.actionInfo.ticketInfo) {
                        Row(
                            horizontalArrangement = Arrangement.Start,
                            verticalAlignment = Alignment.CenterVertically,
                        ) {
                            // Title and value both take weight 1f, so each gets half the row width
                            // whatever the text lengths, with 8.dp between them.
                            Text(
                                modifier = Modifier.weight(1f),
                                text = title,
                                color = DesignSystemTheme.colors.text.mediumContrast,
                                style = DesignSystemTheme.typography.bodyS,
                            )
                            Spacer(8.dp)
                            // A blank value such as "" or "  " is shown as "***", and end
                            // alignment lines values up at the right edge.
                            Text(
                                modifier = Modifier.weight(1f),
                                text = value.ifBlank { "***" },
                                color = DesignSystemTheme.colors.text.highestContrast,
                                textAlign = TextAlign.End,
                                style = DesignSystemTheme.typography.paragraphS,
                            )
                        }
                    }
                }
                // Whitespace-only refundInfo counts as blank, so it adds neither the 16.dp spacer
                // nor a Text.
                if (actionDialog.actionInfo.refundInfo.isNotBlank()) {
                    Spacer(16.dp)
                    Text(
                        text = actionDialog.actionInfo.refundInfo,
                        color = DesignSystemTheme.colors.text.highestContrast,
                        style = DesignSystemTheme.typography.bodyS,
                    )
                }
            }
        }
    }
}
