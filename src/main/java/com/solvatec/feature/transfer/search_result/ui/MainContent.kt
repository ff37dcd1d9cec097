/*
 * Renders the transfer search result screen as a composable function object by first choosing a
 * view from the load state: a loading indicator, a failure view whose retry calls onRetry, or the
 * list of visible transfers. It then overlays a modal sort sheet whenever the caller-owned
 * sortBottomSheetOpened flag is true. The sheet never closes itself through its own state; it only
 * writes false into that shared flag, and the next recomposition drops it.
 */
package com.solvatec.feature.transfer.search_result.ui

import androidx.compose.foundation.layout.Column
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import com.solvatec.feature.transfer.R
import com.solvatec.feature.transfer.common.ContentFailure
import com.solvatec.feature.transfer.common.Transfer
import com.solvatec.feature.transfer.search_result.store.SearchResultState
import com.solvatec.feature.transfer.search_result.store.SortType
import com.solvatec.feature.transfer.search_result.store.TransferResult

import io.github.quarito.monadic.lce.LCE

import stg.design.components.components.bottomsheets.SolvatecBottomSheetDialogs
import stg.design.components.components.listitem.SolvatecListItem
import stg.design.components.extensions.Spacer
import stg.design.theme.DesignSystemTheme

// Screen body: the result state plus the optional sort bottom sheet.
internal class MainContent(
    private val lceState: LCE<Unit, TransferResult, ContentFailure>,
    private val onAddToCart: (Transfer) -> Unit,
    private val onFavoriteToggleClick: (Transfer) -> Unit,
    private val onRetry: () -> Unit,
    private val sortBottomSheetOpened: MutableState<Boolean>,
    private val state: SearchResultState,
    private val onSortTypeChange: (SortType) -> Unit,
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {

        // Binding the subject to a local lets each branch read its own typed payload, error fields
        // for Error and content for Content.
        when (val lceState = lceState) {
            is LCE.Loading -> Loading()
            is LCE.Error -> ContentFailure(
                lceState.error.failureTitle,
                lceState.error.failureDescription,
                onRetry,
            )
            is LCE.Content -> Content(
                list = lceState.content.visibleTransfers,
                onAddToCart = onAddToCart,
                onFavoriteToggleClick = onFavoriteToggleClick,
            )
        }

        if (sortBottomSheetOpened.value) {
            // Remembered without keys, so the same dismiss lambda is reused while the sheet stays
            // shown; it is forgotten once the sheet leaves composition and rebuilt when it
            // reopens.
            val onDismiss = remember {
                {
                    sortBottomSheetOpened.value = false
                }
            }
            SolvatecBottomSheetDialogs.Modal(
                onDismissRequest = onDismiss,
                content = {
                    Column {
                        Text(
                            text = stringResource(R.string.sw_transfer_sort),
                            style = DesignSystemTheme.typography.titleXS,
                        )
                        Spacer(20.dp)
                        // The radio's selected state comes only from state.sortType, so with
                        // LOWEST_PRICE_FIRST this item shows selected and the next one does not.
                        SolvatecListItem.Radio(
                            title = stringResource(R.string.sw_transfer_sort_lowest_price_first),
                            selected = state.sortType == SortType.LOWEST_PRICE_FIRST,
                            onClick = remember(onSortTypeChange) {
                                {
                                    // The choice is reported before the flag is cleared, so the
                                    // caller receives the new sort type even though the sheet
                                    // vanishes on the following recomposition.
                                    onSortTypeChange(SortType.LOWEST_PRICE_FIRST)
                                    sortBottomSheetOpened.value = false
                                }
                            },
                        )
                        Spacer(8.dp)
                        SolvatecListItem.Radio(
                            title = stringResource(R.string.sw_transfer_sort_highest_price_first),
                            selected = state.sortType == SortType.HIGHEST_PRICE_FIRST,
                            onClick = remember(onSortTypeChange) {
                                {
                                    // Same order as the first option: report HIGHEST_PRICE_FIRST,
                                    // then close the sheet through the shared flag.
                                    onSortTypeChange(SortType.HIGHEST_PRICE_FIRST)
                                    sortBottomSheetOpened.value = false
                                }
                            },
                        )
                    }
                },
            )
        }
    }
}
