/*
 * Composes one search result row for a lazy list index by reading the transfer at that position
 * and wiring the row's callbacks to it. The index must lie inside items, or the lookup throws.
 */
package com.solvatec.feature.transfer.search_result.ui

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import com.solvatec.feature.transfer.common.Transfer

// Renders one transfer row of the search result list.
private class TransferItemContent(
    private val items: List<Transfer>,
    private val onAddToCart: (Transfer) -> Unit,
    private val onFavoriteToggleClick: (Transfer) -> Unit,
) : @Composable LazyItemScope.(Int) -> Unit {
    @Composable
    override fun LazyItemScope.invoke(index: Int) {
        val item = items[index]
        // Keyed on both the callback and the item, so a row that now shows a different transfer
        // gets a new lambda and never reports the old one.
        val onAddToCart1 = remember(onAddToCart, item) {
            {
                onAddToCart(item)
            }
        }
        val onFavoriteToggleClick1 = remember(onFavoriteToggleClick, item) {
            {
                onFavoriteToggleClick(item)
            }
        }
        TransferItem(
            transfer = item,
            onAddToCart = onAddToCart1,
            onFavoriteToggleClick = onFavoriteToggleClick1,
        )
    }
}
