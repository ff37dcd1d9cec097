package com.solvatec.feature.approvals.list.ui

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.Composable
import com.solvatec.feature.approvals.list.store.ApprovalsListViewState

/**
 * Content failure
 */
internal val ComposableSingletonsApprovalsListUiKt3: @Composable () -> Unit = {
    Failure(
        ApprovalsListViewState.Content.Failure(
            "Нет соединения c сетью",
            "Проверьте, работает ли интернет, и обновите страницу. Или вернитесь немного позже.",
        ),
        PaddingValues(),
        { },
    )
}
