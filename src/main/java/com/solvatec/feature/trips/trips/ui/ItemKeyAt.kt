/*
 * Adapts a per-card key function into a lookup by list index.
 */
package com.solvatec.feature.trips.trips.ui

import com.solvatec.feature.trips.trips.feature.TripsViewState

fun itemKeyAt(items: List<TripsViewState.Content.Card>, key: (TripsViewState.Content.Card) -> Any) = { index: Int ->
	key(items[index])
}
