/*
 * Shows a saved transfer route as one tappable item in a lazy list and returns the whole route on
 * tap.
 */
package com.solvatec.feature.transfer.address_search.ui

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember

import com.solvatec.feature.transfer.common.TransferSearch

import stg.design.components.components.search.SolvatecSearch

/**
 * One history route as a search item; a tap hands this route back.
 */
@Composable
internal fun LazyItemScope.SearchHistoryItem(
    search: TransferSearch,
    matchingSubstring: String,
    onRouteClick: (TransferSearch) -> Unit,
) {
    val route = "${search.startPlace.address} — ${search.endPlace.address}"
    // The click lambda is remembered per callback and route, so recompositions keep the same
    // instance until either changes.
    SolvatecSearch.SearchItem(
        route,
        null,
        matchingSubstring,
        onClick = remember(onRouteClick, search) { { onRouteClick(search) } },
    )
}
