/*
 * Describes what the analytic selection screen renders: a loading state, a network failure, or
 * content made of checkable value items with flags for search, saving, resetting and editing.
 */
package com.solvatec.feature.trips.analytic.select.analytic.store

import androidx.compose.runtime.Immutable
import com.solvatec.core.presentation.NetworkFailure
import stg.presentation.business.Checkable

sealed class AnalyticSelectViewState {

  data object Preparing : AnalyticSelectViewState()

  data class Failure(
    val error: NetworkFailure,
  ) : AnalyticSelectViewState()

  data class Content(
    val searchQuery: String,
    val title: String,
    val values: List<Checkable<AnalyticsValueItem>>,
    val isVisibleSaveButton: Boolean,
    val isVisibleSearch: Boolean,
    val isEditable: Boolean,
    val canReset: Boolean,
    val isSaving: Boolean,
  ) : AnalyticSelectViewState() {

    @Immutable
    data class AnalyticsValueItem(
      val id: Long,
      val name: String,
    )
  }
}
