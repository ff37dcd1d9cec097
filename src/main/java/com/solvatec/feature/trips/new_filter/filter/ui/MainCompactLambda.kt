/*
 * Stores loaded filter content, fourteen callbacks and two change-flag integers, and on each
 * invoke forwards them unchanged to mainCompactLambda with the given Composer. Its
 * Function2<Composer, Int, Unit> shape is that of a composable lambda, so the same compact content
 * can be drawn again without the caller rebuilding its arguments. It has no state of its own
 * beyond these fixed fields.
 */
package com.solvatec.feature.trips.new_filter.filter.ui

import androidx.compose.runtime.Composer

import com.solvatec.core.network.common.dto.TripServicePartResponse
import com.solvatec.core.network.specs.trips.common.TripStatus
import com.solvatec.feature.trips.new_filter.filter.store.TripsFilterViewState

// Captures the loaded content and its callbacks so they can be rendered again with a composer
class MainCompactLambda(
  val loaded: TripsFilterViewState.Content.Loaded,
  val onToggle: (Boolean) -> Unit,
  val onServiceTypeChange: (TripServicePartResponse.Type) -> Unit,
  val onStatusChange: (TripStatus) -> Unit,
  val onApply: () -> Unit,
  val onAnalyticChange: (Long) -> Unit,
  val onDepartmentsOpen: () -> Unit,
  val onDatesOpen: () -> Unit,
  val onPairChange: (Pair<*, *>) -> Unit,
  val onShowAll: () -> Unit,
  val onClearDates: () -> Unit,
  val onRetry: () -> Unit,
  val onSearch: () -> Unit,
  val onSelectAll: () -> Unit,
  val onTextChange: (String) -> Unit,
  val changed: Int,
  val changed1: Int,
) : Function2<Composer, Int, Unit> {
  override fun invoke(composer: Composer, force: Int) {
    // Arguments must stay in mainCompactLambda's parameter order: content, callbacks, the two
    // stored flags, then the composer and the per-call force value.
    mainCompactLambda(
      loaded,
      onToggle,
      onServiceTypeChange,
      onStatusChange,
      onApply,
      onAnalyticChange,
      onDepartmentsOpen,
      onDatesOpen,
      onPairChange,
      onShowAll,
      onClearDates,
      onRetry,
      onSearch,
      onSelectAll,
      onTextChange,
      changed,
      changed1,
      composer,
      force
    )
  }
}
