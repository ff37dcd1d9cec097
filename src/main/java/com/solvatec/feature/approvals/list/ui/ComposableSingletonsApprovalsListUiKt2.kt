package com.solvatec.feature.approvals.list.ui

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.Composable

/**
 * Loading
 */
internal val ComposableSingletonsApprovalsListUiKt2: @Composable () -> Unit = {
    Loading(
        PaddingValues(),
    )
}
