/*
 * Chooses the approvals screen body from the view state: a failure view with retry, a loading
 * view, or the loaded list. Both selection flags are MutableState, so reading them here makes the
 * body recompose when a filter toggles. The flags also pick which card set the loaded list shows.
 */
package com.solvatec.feature.approvals.list.ui

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState

import com.solvatec.feature.approvals.list.store.ApprovalsListViewState

internal class MainContent(
    private val state: ApprovalsListViewState,
    private val innerPaddings: PaddingValues,
    private val onRefreshClick: () -> Unit,
    private val onItemClick: (id: String) -> Unit,
    private val onCloseBookingInfoBannerClick: () -> Unit,
    private val onOpenTravelChatClick: () -> Unit,
    private val ordersSelected: MutableState<Boolean>,
    private val expenseReportsSelected: MutableState<Boolean>,
) {

    @Composable
    operator fun invoke() {
        when (state.content) {
            is ApprovalsListViewState.Content.Failure -> Failure(
                failure = state.content as ApprovalsListViewState.Content.Failure,
                values = innerPaddings,
                onRetryClick = onRefreshClick,
            )

            // Loading is matched by equality rather than by type, unlike the other two branches.
            ApprovalsListViewState.Content.Loading -> Loading(
                values = innerPaddings,
            )

            is ApprovalsListViewState.Content.Loaded -> Loaded(
                content = when {
                    // A subset is chosen only when exactly one flag is set. If both flags are set
                    // or both are clear, the full set is used: orders true with expense reports
                    // true shows full.
                    ordersSelected.value && !expenseReportsSelected.value -> (state.content as ApprovalsListViewState.Content.Loaded).orders
                    !ordersSelected.value && expenseReportsSelected.value -> (state.content as ApprovalsListViewState.Content.Loaded).expenseReports
                    else -> (state.content as ApprovalsListViewState.Content.Loaded).full
                },
                values = innerPaddings,
                onCardClick = onItemClick,
                onBannerButtonClick = onOpenTravelChatClick,
                onBannerCloseClick = onCloseBookingInfoBannerClick,
            )
        }
    }
}
