/*
 * Holds a BookingFeatureApi and a SelectEmployee component so api.CompanyRender can be called with
 * them as one object.
 */
package com.solvatec.presentation.coordinators.home.booking

import androidx.compose.runtime.Composable

import com.solvatec.feature.booking.BookingFeatureApi

class CompanyRenderer(
    private val api: BookingFeatureApi,
    private val component: BookingFeatureApi.SelectEmployee
) {
    /**
     * Must be called from a composable; the api and component are fixed when this object is built.
     */
    @Composable
    operator fun invoke() {
        api.CompanyRender(component)
    }
}
