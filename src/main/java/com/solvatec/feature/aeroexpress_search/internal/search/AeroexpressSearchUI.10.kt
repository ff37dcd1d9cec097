package com.solvatec.feature.aeroexpress_search.internal.search

import androidx.compose.runtime.State
import com.solvatec.feature.aeroexpress_search.internal.search.feature.SearchViewState
import kotlin.Pair

// Helpers that pass a pair's second value to a callback and read the current search view state.
private fun invokeWithSecond(onChoose: (Any?) -> Unit, chosen: Pair<*, *>) {
    // Star projection types second as Any?, losing its element type.
    onChoose(chosen.second)
}

// The flag from the caller is ignored; only the pair's second value is passed on.
private fun invokeWithSecondFlagged(onChoose: (Any?) -> Unit, chosen: Pair<*, *>, isFrom: Boolean) {
    onChoose(chosen.second)
}

/**
 * Reading value during composition subscribes the caller to later state changes.
 */
private fun currentViewState(state: State<SearchViewState>): SearchViewState = state.value
