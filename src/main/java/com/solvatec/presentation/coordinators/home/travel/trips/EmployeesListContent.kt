/*
 * Adapts the employees list into a composable lambda; invoking the instance renders that list.
 */
package com.solvatec.presentation.coordinators.home.travel.trips

import androidx.compose.runtime.Composable

import com.solvatec.feature.trips.TripsFeatureScope

internal class EmployeesListContent(
    private val list: TripsFeatureScope.EmployeesList,
) : @Composable () -> Unit by {
    list.Render()
}
