package com.solvatec.feature.air_search.internal.filter

import androidx.compose.runtime.State
import com.solvatec.feature.air_search.internal.filter.feature.FilterViewState

// Part of the FilterUI.kt top-level functions: the filter state accessor and the
// option-selection helpers of the sorting view. The composables themselves are
// declared in the other parts of this file.

internal fun airFilterUiState(state: State<FilterViewState>): FilterViewState = state.value

// ── Sorting ──────────────────────────────────────────────────────────────────

// Passes the sorting value (first element of the option pair) to the update callback.
private fun <T> sortingViewSelect(onUpdate: (T) -> Unit, option: Pair<T, *>) = onUpdate(option.first)

/**
 * Like sortingViewSelect, forwards only the option's first element to onUpdate; the pair's second
 * element is never passed on.
 */
private fun <T> sortingViewSelectFlagged(onUpdate: (T) -> Unit, option: Pair<T, *>, isActive: Boolean) = onUpdate(option.first)
