package com.solvatec.feature.approvals.list.ui

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.Composable
import com.solvatec.feature.approvals.list.store.ApprovalsListViewState

/**
 * Empty content
 */
internal val ComposableSingletonsApprovalsListUiKt4: @Composable () -> Unit = {
    EmptyContent(
        ApprovalsListViewState.Content.Loaded.Content.Empty(null),
        PaddingValues(),
        { },
        { },
    )
}
