/*
 * Renders Main with fixed sample state, every configuration value "On", a Forwarder built from
 * false and an empty string.
 */
package com.solvatec.feature.debug_panel.analytics.ui

import androidx.compose.runtime.Composable
import com.solvatec.feature.debug_panel.analytics.store.AnalyticViewState

/** Analytics screen filled with sample data. */
@Composable
internal fun DebugPanelAnalyticsUiLambda1() {
  // Both trailing lambdas ignore their input, so interacting with this screen does nothing.
  Main(
      AnalyticViewState(
          AnalyticViewState.Configuration("On", "On", "On", "On", "On"),
          AnalyticViewState.Forwarder(false, ""),
      ),
      {},
      { _, _  ->},
  )
}
