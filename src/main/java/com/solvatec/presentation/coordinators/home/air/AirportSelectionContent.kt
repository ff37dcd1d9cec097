/*
 * Wraps an airport selection feature as a composable lambda; invoking it simply renders that
 * feature's UI.
 */
package com.solvatec.presentation.coordinators.home.air

import androidx.compose.runtime.Composable
import today.solvatec.air_search.AirSearchFeatureScope

internal class AirportSelectionContent(private val feature: AirSearchFeatureScope.AirportSelectionFeature) :
    @Composable () -> Unit {
    @Composable
    override fun invoke() { feature.Render() }
}
