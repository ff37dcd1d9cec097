/*
 * Renders ConfigurationCard by itself, with all five configuration values set to "On".
 */
package com.solvatec.feature.debug_panel.analytics.ui

import androidx.compose.runtime.Composable
import com.solvatec.feature.debug_panel.analytics.store.AnalyticViewState

@Composable
internal fun DebugPanelAnalyticsUiLambda2() {
  ConfigurationCard(
      AnalyticViewState.Configuration("On", "On", "On", "On", "On"),
  )
}
