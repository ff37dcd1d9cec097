package com.solvatec.feature.air_search.internal.result

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.dp
import com.solvatec.core.design_system.SolvatecTheme
import com.solvatec.core.design_system.common.accent
import com.solvatec.core.design_system.common.secondary
import com.solvatec.core.design_system.common.solvatecShapes
import com.solvatec.core.design_system.common.text
import com.solvatec.core.network.common.dto.FareStatus
import com.solvatec.feature.air_search.internal.entities.Connections
import com.solvatec.feature.air_search.internal.result.feature.ResultViewState

// Read and write accessors for a boolean state of the search-result view.

private fun SearchResultSuccess_lambda_16(state: MutableState<Boolean>): Boolean {
    return state.value
}

/**
 * Assigning a new value makes composables that read this state recompose.
 */
private fun SearchResultSuccess_lambda_17(state: MutableState<Boolean>, z: Boolean) {
    state.value = z
}

/**
 * Row of three quick-filter buttons. Each button's colours follow its own apply flag in
 * viewState.filter: accent with white text when applied, secondary with primary text otherwise. A
 * click never reads that flag, so it always sends the same value.
 */
@Composable
fun FastSortMenu(
    viewState: ResultViewState,
    onSelectConnections: (Connections) -> Unit,
    onSelectBaggageStatus: (FareStatus) -> Unit,
    onSelectTicketRefundStatus: (List<FareStatus>) -> Unit,
) {
    // Buttons sit 8dp apart, with 12dp inset from both screen edges.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 12.dp),
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // Clipping to the medium shape keeps the filled background and the press ripple inside the
        // design system's rounded corners.
        TextButton(
            onClick = { onSelectConnections(Connections.WITHOUT) },
            modifier = Modifier.clip(solvatecShapes.medium),
            colors = ButtonDefaults.buttonColors(
                backgroundColor = if (viewState.filter.connectionApply) SolvatecTheme.colors.accent else SolvatecTheme.colors.secondary,
                contentColor = if (viewState.filter.connectionApply) SolvatecTheme.colors.text.white else SolvatecTheme.colors.text.primary
            )
        ) {
            Text(
                text = LocaleResource.air_result_no_connections,
                style = LocalStyle.current.r14
            )
        }
        // Baggage always sends FareStatus.INCLUDED.
        TextButton(
            onClick = { onSelectBaggageStatus(FareStatus.INCLUDED) },
            modifier = Modifier.clip(solvatecShapes.medium),
            colors = ButtonDefaults.buttonColors(
                backgroundColor = if (viewState.filter.baggageApply) SolvatecTheme.colors.accent else SolvatecTheme.colors.secondary,
                contentColor = if (viewState.filter.baggageApply) SolvatecTheme.colors.text.white else SolvatecTheme.colors.text.primary
            )
        ) {
            Text(
                text = LocaleResource.air_result_with_baggage,
                style = LocalStyle.current.r14
            )
        }
        // Refund sends all three statuses together as one list, not a single status.
        TextButton(
            onClick = {
                onSelectTicketRefundStatus(
                    listOf(
                        FareStatus.INCLUDED,
                        FareStatus.CHARGE,
                        FareStatus.NOT_PENALTY
                    )
                )
            },
            modifier = Modifier.clip(solvatecShapes.medium),
            colors = ButtonDefaults.buttonColors(
                backgroundColor = if (viewState.filter.ticketRefundApply) SolvatecTheme.colors.accent else SolvatecTheme.colors.secondary,
                contentColor = if (viewState.filter.ticketRefundApply) SolvatecTheme.colors.text.white else SolvatecTheme.colors.text.primary
            )
        ) {
            Text(
                text = LocaleResource.air_result_can_return,
                style = LocalStyle.current.r14
            )
        }
    }
}
