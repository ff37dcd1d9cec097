/*
 * Renders the clear action inside a row as themed text that calls onClear when tapped, and only
 * when the state allows clearing.
 */
package com.solvatec.feature.trips.new_filter.filter.ui

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource

import com.solvatec.feature.trips.R
import com.solvatec.feature.trips.new_filter.filter.store.TripsFilterViewState

import stg.design.theme.DesignSystemTheme

// Clickable "clear" text shown in the top navigation while clearing is available
@Composable
internal fun RowScope.MainClearRowContent(
  state: TripsFilterViewState,
  onClear: () -> Unit,
) {
  // When isClearAvailable is false nothing is emitted at all, so no space is reserved for the
  // text.
  if (state.isClearAvailable) {
    val text: String = stringResource(R.string.sw_trips_filters_clear)
    // Style and color come from DesignSystemTheme, so they follow whichever theme encloses this
    // composable rather than fixed values.
    val paragraphL = DesignSystemTheme.typography.paragraphL
    val primary = DesignSystemTheme.colors.text.primary
    Text(
      text = text,
      modifier = Modifier.clickable(onClick = onClear),
      color = primary,
      style = paragraphL
    )
  }
}
