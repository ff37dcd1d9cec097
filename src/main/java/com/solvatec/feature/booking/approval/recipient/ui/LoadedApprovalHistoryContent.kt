/*
 * Renders each entry of the loaded state's approval history as a phase card, stacked top-down in a
 * full-width column with end padding, and gives every card its position and the total card count.
 */
package com.solvatec.feature.booking.approval.recipient.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.solvatec.feature.booking.approval.recipient.store.ApprovalRecipientViewState
import stg.design.components.components.cards.SolvatecCards

/**
 * The approval history cards, shown inside the expandable history section.
 */
@Composable
internal fun LoadedApprovalHistoryContent(
    state: ApprovalRecipientViewState.Content.Loaded,
) {
    Column(
        modifier = Modifier.fillMaxWidth().padding(end = 16.dp),
        verticalArrangement = Arrangement.Top,
    ) {
        // Keyed on the history size, so the remembered value is recomputed whenever the size
        // changes and always equals the current count.
        val size = remember(state.approvalHistory.size) { state.approvalHistory.size }
        // Cards follow list order: with three approvals they get index 0, 1 and 2 and count 3. An
        // empty history draws an empty column.
        state.approvalHistory.forEachIndexed { index, approval ->
            SolvatecCards.Phase(
                index = index,
                count = size,
                approval.type,
                approval.dateOfCreate,
                approval.employeeName,
                approval.comment,
                modifier = Modifier.fillMaxWidth(),
            )
        }
    }
}
