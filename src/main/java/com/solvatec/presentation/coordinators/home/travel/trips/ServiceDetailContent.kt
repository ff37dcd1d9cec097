/*
 * Wraps a ServiceDetail scope as composable content, so invoking the instance forwards straight to
 * the detail's Render.
 */
package com.solvatec.presentation.coordinators.home.travel.trips

import androidx.compose.runtime.Composable
import com.solvatec.feature.trips.TripsFeatureScope

internal class ServiceDetailContent(
    private val detail: TripsFeatureScope.ServiceDetail
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        detail.Render()
    }
}
