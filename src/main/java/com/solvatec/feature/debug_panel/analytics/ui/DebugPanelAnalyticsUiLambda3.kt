/*
 * Renders ForwardCard with a Forwarder built from false and an empty string, ignoring every
 * change.
 */
package com.solvatec.feature.debug_panel.analytics.ui

import androidx.compose.runtime.Composable
import com.solvatec.feature.debug_panel.analytics.store.AnalyticViewState

@Composable
internal fun DebugPanelAnalyticsUiLambda3() {
  ForwardCard(
      forwarder = AnalyticViewState.Forwarder(false, ""),
      onChange = { _, _  ->},
  )
}
