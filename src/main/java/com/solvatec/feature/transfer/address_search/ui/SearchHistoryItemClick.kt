/*
 * Binds one history entry to the route callback, so calling this zero-argument function reports
 * that entry.
 */
package com.solvatec.feature.transfer.address_search.ui

import com.solvatec.feature.transfer.common.TransferSearch

internal class SearchHistoryItemClick(
    private val onRouteClick: (TransferSearch) -> Unit,
    private val item: TransferSearch,
) : () -> Unit {
    override fun invoke() = onRouteClick(item)
}
