/*
 * Adapts employee details into a composable lambda whose invocation simply renders those details
 * on screen.
 */
package com.solvatec.presentation.coordinators.home.travel.trips

import androidx.compose.runtime.Composable

import com.solvatec.feature.trips.TripsFeatureScope

internal class EmployeesDetailsContent(
    private val details: TripsFeatureScope.EmployeesDetails,
) : @Composable () -> Unit by {
    details.Render()
}
