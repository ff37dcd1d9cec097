/*
 * Wraps a search result feature as a composable lambda; invoking it simply renders that feature's
 * UI.
 */
package com.solvatec.presentation.coordinators.home.air

import androidx.compose.runtime.Composable
import today.solvatec.air_search.AirSearchFeatureScope

internal class SearchResultContent(private val feature: AirSearchFeatureScope.SearchResultFeature) :
    @Composable () -> Unit {
    @Composable
    override fun invoke() { feature.Render() }
}
