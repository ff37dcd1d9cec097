/*
 * Wraps a debug panel feature as a composable lambda, so invoking it renders that feature through
 * Render.
 */
package com.solvatec.presentation.coordinators.debug

import androidx.compose.runtime.Composable

import com.solvatec.feature.debug_panel.DebugPanelFeatureScope

internal class DebugPanelCoordinatorCreatePrimaryChild2(
	private val feature: DebugPanelFeatureScope.DebugPanelFeature<*>
): @Composable () -> Unit {
	@Composable
	override fun invoke() {
		feature.Render()
	}
}
