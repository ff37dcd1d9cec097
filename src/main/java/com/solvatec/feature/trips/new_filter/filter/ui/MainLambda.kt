/*
 * Stores the full argument set of Main, meaning the view state, twenty callbacks and two
 * change-flag integers, and replays it through mainLambda each time it is invoked with a Composer.
 * Besides the compact set it also carries onBack, onCancel, onRefresh, onFocus and onCollapse. The
 * stored values never change, so every invocation draws with the same state and handlers.
 */
package com.solvatec.feature.trips.new_filter.filter.ui

import androidx.compose.runtime.Composer

import com.solvatec.core.network.common.dto.TripServicePartResponse
import com.solvatec.core.network.specs.trips.common.TripStatus
import com.solvatec.feature.trips.new_filter.filter.store.TripsFilterViewState

// Captures the arguments of Main so it can be invoked again with a composer
class MainLambda(
  val state: TripsFilterViewState,
  val onBack: () -> Unit,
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
  val onCancel: () -> Unit,
  val onRefresh: () -> Unit,
  val onFocus: () -> Unit,
  val onCollapse: () -> Unit,
  val onTextChange: (String) -> Unit,
  val changed: Int,
  val changed1: Int,
) : Function2<Composer, Int, Unit> {
  override fun invoke(composer: Composer, force: Int) {
    // The order matches mainLambda's parameters: state, callbacks, stored flags, then composer and
    // the force value supplied on this call.
    mainLambda(
      state,
      onBack,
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
      onCancel,
      onRefresh,
      onFocus,
      onCollapse,
      onTextChange,
      changed,
      changed1,
      composer,
      force
    )
  }
}
