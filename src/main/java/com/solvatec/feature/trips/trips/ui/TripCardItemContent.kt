/*
 * Builds an indexed lazy-list item that draws the card at that index.
 */
package com.solvatec.feature.trips.trips.ui

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import com.solvatec.feature.trips.trips.feature.TripsViewState

fun tripCardItemContent(
	items: List<TripsViewState.Content.Card>,
	onClick: (TripsViewState.Content.Card) -> Unit,
): @Composable LazyItemScope.(Int) -> Unit = { index ->
	val card = items[index]
	TripCard(card, remember(onClick, card) { { onClick(card) } })
}
