package com.solvatec.feature.air_search.internal.filter

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.material.Divider
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.solvatec.core.design_system.SolvatecTheme
import com.solvatec.core.network.common.dto.FareStatus
import com.solvatec.feature.air_search.R
import com.solvatec.feature.air_search.internal.entities.Connections
import com.solvatec.feature.air_search.internal.filter.feature.Checkable
import com.solvatec.feature.air_search.internal.filter.feature.FilterViewState
import com.solvatec.feature.air_search.internal.filter.feature.RefundStatus

// The baggage, ticket refund and connections sections of the filter UI.
// Each one lists its checkable options and draws a divider between them.
@Composable
internal fun BaggageStatusView(
    state: FilterViewState,
    onSelectBaggageStatus: (FareStatus) -> Unit,
) {
    Text(
        text = stringResource(R.string.air_filter_baggage),
        color = SolvatecTheme.colors.text.primary,
        style = SolvatecTheme.typography.h3
    )
    Spacer(modifier = Modifier.height(4.dp))
    // With an empty list nothing is repeated, and only the title and spacer are drawn.
    repeat(state.baggageStatus.size) {
        // Each item's value is a pair: first is what the callback receives, second is the label
        // shown.
        val item = state.baggageStatus[it]
        // The click lambda is remembered per callback and item, so a recomposition with the same
        // item reuses it. A change in the item's checked state or label builds a new lambda that
        // captures the current value. The when has no else branch, so a new Checkable subtype
        // would have to be handled here.
        ItemView(
            text = item.value.second,
            checked = when (item) {
                is Checkable.Checked -> true
                is Checkable.Unchecked -> false
            },
            onClick = remember(onSelectBaggageStatus, item) {
                { onSelectBaggageStatus(item.value.first) }
            }
        )
        // A divider is drawn only between items, never after the last, so three options give two
        // dividers.
        if (it < state.baggageStatus.size - 1) {
            Divider(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(1.dp),
                color = SolvatecTheme.colors.stroke,
                thickness = 1.dp
            )
        }
    }
}

/**
 * This follows the same layout as BaggageStatusView, but for refund statuses.
 */
@Composable
internal fun TicketRefundStatusView(
    state: FilterViewState,
    onSelectTicketRefundStatus: (RefundStatus) -> Unit,
) {
    Text(
        text = stringResource(R.string.air_filter_refund),
        color = SolvatecTheme.colors.text.primary,
        style = SolvatecTheme.typography.h3
    )
    Spacer(modifier = Modifier.height(4.dp))
    repeat(state.ticketRefundStatus.size) {
        val item = state.ticketRefundStatus[it]
        ItemView(
            text = item.value.second,
            checked = when (item) {
                is Checkable.Checked -> true
                is Checkable.Unchecked -> false
            },
            onClick = remember(onSelectTicketRefundStatus, item) {
                { onSelectTicketRefundStatus(item.value.first) }
            }
        )
        if (it < state.ticketRefundStatus.size - 1) {
            Divider(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(1.dp),
                color = SolvatecTheme.colors.stroke,
                thickness = 1.dp
            )
        }
    }
}

/**
 * This follows the same layout as BaggageStatusView, but for connection options.
 */
@Composable
internal fun ConnectionsView(
    state: FilterViewState,
    onSelectConnections: (Connections) -> Unit,
) {
    Text(
        text = stringResource(R.string.air_filter_connections),
        color = SolvatecTheme.colors.text.primary,
        style = SolvatecTheme.typography.h3
    )
    Spacer(modifier = Modifier.height(4.dp))
    repeat(state.connections.size) {
        val item = state.connections[it]
        ItemView(
            text = item.value.second,
            checked = when (item) {
                is Checkable.Checked -> true
                is Checkable.Unchecked -> false
            },
            onClick = remember(onSelectConnections, item) {
                { onSelectConnections(item.value.first) }
            }
        )
        if (it < state.connections.size - 1) {
            Divider(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(1.dp),
                color = SolvatecTheme.colors.stroke,
                thickness = 1.dp
            )
        }
    }
}
