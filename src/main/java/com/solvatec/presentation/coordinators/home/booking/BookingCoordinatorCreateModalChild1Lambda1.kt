/*
 * Composable content that renders a stored BookingFeatureApi.ListEmployees through the API's
 * Render overload, which is selected at compile time by the argument type.
 */
package com.solvatec.presentation.coordinators.home.booking

import androidx.compose.runtime.Composable
import com.solvatec.feature.booking.BookingFeatureApi

private class BookingCoordinatorCreateModalChild1Lambda1(
    private val api: BookingFeatureApi,
    private val employees: BookingFeatureApi.ListEmployees,
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        api.Render(employees)
    }
}
