/*
 * Draws one row of a loaded hotel result list from its index, as a function object whose signature
 * matches the index-based item content of Compose lazy lists. The card is looked up in the
 * captured list and drawn with ListHotelCard. While its loading flag is set, a half-white overlay
 * with a dots loader covers it. Click and favorite handlers are wrapped so that they receive the
 * card's id, and the favorite handler also gets its favoriteId.
 */
package com.solvatec.feature.hotel.result.list.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.pointer.pointerInput

import com.solvatec.feature.hotel.result.list.store.ListResultByRegionViewState

import stg.design.components.components.progresses.SolvatecLoaderes
import stg.design.theme.DesignSystemTheme

private class LoadedItemContent(
    private val items: List<ListResultByRegionViewState.Content.Loaded.Card>,
    private val onClick: (id: Long) -> Unit,
    private val onFavorite: (id: Long, favoriteId: String?) -> Unit
) : @Composable (LazyItemScope, Int) -> Unit {

    @Composable
    override fun invoke(scope: LazyItemScope, index: Int) {
        // The index must lie in 0 until items.size, or this lookup throws
        // IndexOutOfBoundsException.
        val card = items[index]
        Box(modifier = Modifier.fillMaxSize()) {
            // The lambdas capture this card, so a tap reports the id of the row that was drawn.
            ListHotelCard(
                card,
                { onClick.invoke(card.id) },
                { onFavorite(card.id, card.favoriteId) },
            )
            // Half-transparent overlay with a loader while the card is loading
            if (card.loading) {
                // matchParentSize gives the overlay the card's size without changing how the outer
                // Box measures itself.
                Box(
                    modifier = Modifier
                        .matchParentSize()
                        .background(DesignSystemTheme.colors.surface.white.copy(alpha = 0.5f))
                        .pointerInput(Unit) {},
                    contentAlignment = Alignment.Center
                ) {
                    SolvatecLoaderes.Dots()
                }
            }
        }
    }
}
