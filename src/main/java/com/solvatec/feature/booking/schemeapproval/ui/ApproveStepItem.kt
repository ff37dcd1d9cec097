/*
 * Renders one approval step of a lazy list by its index. It draws that step, passes approver
 * selection to the callback, and adds an 8 dp gap below it through the captured column scope.
 */
package com.solvatec.feature.booking.schemeapproval.ui

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.dp
import com.solvatec.feature.booking.schemeapproval.feature.SchemeApprovalViewState
import stg.design.components.extensions.Spacer

private class ApproveStepItem(
    private val items: List<SchemeApprovalViewState.Loaded.ApproveStep>,
    private val onSelectApprover: (SchemeApprovalViewState.Loaded.ApproveStep) -> Unit,
    private val columnScope: ColumnScope,
) : LazyItemScopeContent<SchemeApprovalViewState.Loaded.ApproveStep> {
    @Composable
    override fun LazyItemScope.invoke(index: Int) {
        // This throws for an index outside items, so the count the lazy list uses must match this
        // list.
        val item = items[index]
        ApproveStep(
            item = item,
            onSelectApprover = onSelectApprover,
        )
        with(columnScope) { Spacer(height = 8.dp) }
    }
}
