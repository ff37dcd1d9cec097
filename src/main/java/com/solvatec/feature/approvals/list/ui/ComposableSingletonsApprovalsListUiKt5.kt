package com.solvatec.feature.approvals.list.ui

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.Composable
import com.solvatec.feature.approvals.list.store.ApprovalsListViewState

/**
 * Loaded list with a single card
 */
internal val ComposableSingletonsApprovalsListUiKt5: @Composable () -> Unit = {
    Loaded(
        ApprovalsListViewState.Content.Loaded.Content.Data(
            null,
            listOf(
                ApprovalsListViewState.Content.Loaded.Content.Data.Card(
                    "1",
                    "заказ",
                    "сегодня в 15:18",
                    "Екатеринбург",
                    "от: Петров А.Б.",
                )
            )
        ),
        PaddingValues(),
        { },
        { },
        { },
    )
}
