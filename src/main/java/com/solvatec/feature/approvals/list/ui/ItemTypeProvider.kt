/*
 * Supplies a content type per index. It is null for every card, though an out-of-range index still
 * throws.
 */
package com.solvatec.feature.approvals.list.ui

import com.solvatec.feature.approvals.list.store.ApprovalsListViewState

private class ItemTypeProvider(
    private val items: List<ApprovalsListViewState.Content.Loaded.Content.Data.Card>,
) {

    operator fun invoke(index: Int): Any? {
        items[index]
        return null
    }
}
