/*
 * Composable wrapper that asks the booking feature API to draw the employee search component given
 * at construction.
 */
package com.solvatec.presentation.coordinators.home.booking

import androidx.compose.runtime.Composable
import com.solvatec.feature.booking.BookingFeatureApi

internal class SearchEmployeesContent(
    private val api: BookingFeatureApi,
    private val employees: BookingFeatureApi.SearchEmployees,
) {

    @Composable
    operator fun invoke() {
        api.Render(employees)
    }
}
