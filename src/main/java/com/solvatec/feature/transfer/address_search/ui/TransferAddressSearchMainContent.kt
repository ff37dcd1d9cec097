/*
 * Picks what the address search area shows from the current load state: an error panel with a
 * retry action, a list of matching addresses, a list of past searches, or one of two loading
 * indicators. Only the inner content of the Refreshable wrapper is read here. The current query is
 * passed to both lists so they can highlight matches.
 */
package com.solvatec.feature.transfer.address_search.ui

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier

import com.solvatec.feature.transfer.address_search.store.ListContent
import com.solvatec.feature.transfer.address_search.store.LoadingType
import com.solvatec.feature.transfer.common.ContentFailure
import com.solvatec.feature.transfer.common.Refreshable
import com.solvatec.feature.transfer.common.TransferAddress
import com.solvatec.feature.transfer.common.TransferSearch

import io.github.quarito.monadic.lce.LCE

import stg.design.components.components.progresses.SolvatecLoaderes

@Composable
internal fun TransferAddressSearchMainContent(
    refreshableContent: Refreshable<LCE<LoadingType, ListContent, ContentFailure>>,
    onAddressClick: (TransferAddress) -> Unit,
    onRouteClick: (TransferSearch) -> Unit,
    onRetry: () -> Unit,
    queryUi: MutableState<String>
) {
    // Each branch reads queryUi.value, so any change to the query recomposes this function and
    // keeps list highlighting in step with what the user types.
    when (val content = refreshableContent.content) {
        is LCE.Error -> content.error.let { error ->
            ContentFailure(
                failureTitle = error.failureTitle,
                failureDescription = error.failureDescription,
                onRetry = onRetry
            )
        }

        is LCE.Content -> when (val contentLce = content.content) {
            is ListContent.AddressList -> SearchAddressList(
                list = contentLce.value,
                onAddressClick = onAddressClick,
                query = queryUi.value
            )
            is ListContent.SearchHistory -> SearchHistoryList(
                list = contentLce.value,
                onRouteClick = onRouteClick,
                query = queryUi.value
            )
        }

        is LCE.Loading -> when (content.loading) {
            // The first load shows a list skeleton, while a later search load shows centered dots
            // across the whole area.
            LoadingType.FirstLoading -> ListSkeleton()
            LoadingType.SearchLoading -> Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                SolvatecLoaderes.Dots()
            }
        }
    }
}
