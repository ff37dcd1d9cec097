/*
 * Turns an index into a lazy-list item key by passing the index and its card to the key function.
 */
package com.solvatec.feature.approvals.list.ui

import com.solvatec.feature.approvals.list.store.ApprovalsListViewState

private class ItemKeyProvider(
    private val key: (index: Int, card: ApprovalsListViewState.Content.Loaded.Content.Data.Card) -> Any,
    private val items: List<ApprovalsListViewState.Content.Loaded.Content.Data.Card>,
) {

    operator fun invoke(index: Int): Any = key(index, items[index])
}
