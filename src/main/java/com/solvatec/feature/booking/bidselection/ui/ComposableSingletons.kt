package com.solvatec.feature.booking.bidselection.ui

import androidx.compose.runtime.Composable

import com.solvatec.feature.booking.bidselection.feature.BidSelectionViewState

/**
 * Renders Main with fixed sample data and no-op callbacks. It has one selected bid with no alerts,
 * so the save button shows, nothing is loading and no error is shown.
 */
internal object `ComposableSingletons$UiKt` {
    val lambda_1: @Composable (() -> Unit) = {
        Main(
            state = BidSelectionViewState(
                order = BidSelectionViewState.Order(
                    date = "25 октября — 20 ноября",
                    priceName = "58 470 ₽ • Петропавловск-Камчатский",
                    employees = "Иванов, Петров, Сидоров, Пирогов, Любимов, Сахаров, Володин",
                ),
                bids = listOf(
                    BidSelectionViewState.Bid(
                        id = 0,
                        date = "25 октября — 20 ноября",
                        priceName = "58 470 ₽ • Петропавловск-Камчатский",
                        employees = "Иванов, Петров, Сидоров, Пирогов, Любимов, Сахаров, Володин",
                        attentions = null,
                        isSelected = true
                    ),
                ),
                isBidAttached = true,
                isLoading = false,
                isFailure = null,
            ),
            onBackClick = {},
            onSaveClick = {},
            onItemClick = {},
            onRefreshState = {}
        )
    }
}
