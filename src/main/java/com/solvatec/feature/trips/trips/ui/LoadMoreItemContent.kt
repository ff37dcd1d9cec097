/*
 * Builds a lazy-list item from the load-more status: nothing, a loading card, or a failure card
 * that calls onRetry.
 */
package com.solvatec.feature.trips.trips.ui

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import com.solvatec.feature.trips.trips.feature.TripsViewState

fun loadMoreItemContent(
	loadMoreStatus: TripsViewState.Page.Loaded.LoadMoreStatus?, 
	onRetry: () -> Unit,
): @Composable LazyItemScope.() -> Unit = {
	when (loadMoreStatus) {
		// A null status draws nothing.
		null -> Unit
		TripsViewState.Page.Loaded.LoadMoreStatus.LOADING -> LoadingCard()
		TripsViewState.Page.Loaded.LoadMoreStatus.FAILURE -> FailureCard(onRetry)
	}
}
