/*
 * Renders one approval card in a lazy list by its index, taking the card's fields from the card
 * list and forwarding clicks with the card id.
 */
package com.solvatec.feature.approvals.list.ui

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.solvatec.feature.approvals.list.store.ApprovalsListViewState

import stg.design.components.components.cards.SolvatecCards

internal class ItemContent(
    private val items: List<ApprovalsListViewState.Content.Loaded.Content.Data.Card>,
    private val cardsLastIndex: Int,
    private val onClick: (String) -> Unit,
) {

    @Composable
    operator fun LazyItemScope.invoke(index: Int) {
        // The index must lie within items, or the list lookup throws.
        val item = items[index]
        // Every card except the last gets a divider: with cardsLastIndex 2, cards 0 and 1 show one
        // and card 2 does not.
        SolvatecCards.Approvals(
            requestType = item.type,
            title = item.title,
            text = item.author,
            dateTop = item.dateOfCreated,
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 16.dp, vertical = 0.dp),
            divider = index != cardsLastIndex,
            onClick = remember(onClick, item) {
                // Remembered against onClick and item, so recompositions reuse the same action
                // object until either of them changes.
                CardClickAction(
                    onClick = onClick,
                    item = item,
                )
            }
        )
    }
}
