package com.solvatec.feature.approvals.list.ui

import androidx.compose.runtime.Composable
import com.solvatec.feature.approvals.list.store.ApprovalsListViewState

/**
 * Main content with two approval cards
 */
internal val ComposableSingletonsApprovalsListUiKt1: @Composable () -> Unit = {
    Main(
        ApprovalsListViewState(
            false,
            ApprovalsListViewState.Content.Loaded(
                ApprovalsListViewState.Content.Loaded.Content.Empty(null),
                ApprovalsListViewState.Content.Loaded.Content.Data(
                    null,
                    listOf(
                        ApprovalsListViewState.Content.Loaded.Content.Data.Card(
                            "0",
                            "заказ",
                            "сегодня в 15:18",
                            "Екатеринбург",
                            "от: Петров А.Б.",
                        ),
                        ApprovalsListViewState.Content.Loaded.Content.Data.Card(
                            "1",
                            "заказ",
                            "вчера в 16:45",
                            "Волгоград",
                            "от: Сидоров В.Г.",
                        )
                    )
                ),
                ApprovalsListViewState.Content.Loaded.Content.Empty(null),
            )
        ),
        { },
        { },
        { },
        { },
        { },
        { },
        { },
    )
}
