package com.solvatec.feature.transfer.address_search.ui

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember

import com.solvatec.feature.transfer.common.TransferSearch

import stg.design.components.components.search.SolvatecSearch

/**
 * Usable directly as a lazy list item builder; the item count given alongside must not exceed
 * items.size.
 */
class SearchHistoryItem(
    private val items: List<TransferSearch>,
    private val matchingSubstring: String,
    private val onRouteClick: (TransferSearch) -> Unit,
) : @Composable LazyItemScope.(index: Int) -> Unit {

    @Composable
    override fun invoke(scope: LazyItemScope, index: Int) {
        val search = items[index]
        val route = "${search.startPlace.address} — ${search.endPlace.address}"
        // The click lambda is remembered per callback and search, so it is rebuilt only when
        // either changes.
        SolvatecSearch.SearchItem(
            text = route,
            null,
            matchingSubstring = matchingSubstring,
            onClick = remember(onRouteClick, search) { { onRouteClick(search) } },
        )
    }
}
