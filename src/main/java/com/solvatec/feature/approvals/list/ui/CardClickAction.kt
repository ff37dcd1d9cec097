/*
 * Binds a click callback to one card, so invoking the object with no arguments reports that card's
 * id.
 */
package com.solvatec.feature.approvals.list.ui

import com.solvatec.feature.approvals.list.store.ApprovalsListViewState

internal class CardClickAction(
    private val onClick: (String) -> Unit,
    private val item: ApprovalsListViewState.Content.Loaded.Content.Data.Card,
) : () -> Unit {

    override operator fun invoke() {
        onClick(item.id)
    }
}
