/*
 * Composable content that passes a fixed BookingFeatureApi.AnalyticSelectComponent, captured at
 * construction, to the API's NewAnalyticRender whenever it is composed.
 */
package com.solvatec.presentation.coordinators.home.booking

import androidx.compose.runtime.Composable
import com.solvatec.feature.booking.BookingFeatureApi

private class BookingCoordinatorCreateModalChild13Lambda1(
    private val api: BookingFeatureApi,
    private val component: BookingFeatureApi.AnalyticSelectComponent,
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        api.NewAnalyticRender(component)
    }
}
