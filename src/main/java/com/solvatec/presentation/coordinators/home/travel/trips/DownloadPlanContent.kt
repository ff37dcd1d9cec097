/*
 * Turns a DownloadPlan scope into a composable content function; calling the instance just invokes
 * the plan's Render.
 */
package com.solvatec.presentation.coordinators.home.travel.trips

import androidx.compose.runtime.Composable
import com.solvatec.feature.trips.TripsFeatureScope

internal class DownloadPlanContent(
    private val plan: TripsFeatureScope.DownloadPlan
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        plan.Render()
    }
}
