/*
 * Adapts a per-card contentType function into a lookup by list index.
 */
package com.solvatec.feature.trips.trips.ui

import com.solvatec.feature.trips.trips.feature.TripsViewState

fun itemContentTypeAt(items: List<TripsViewState.Content.Card>, contentType: (TripsViewState.Content.Card) -> Any?) = { index: Int -> 
	contentType(items[index])
}
