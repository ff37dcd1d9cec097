/*
 * Composable wrapper that asks the booking feature API to draw the scheme-approve component given
 * at construction.
 */
package com.solvatec.presentation.coordinators.home.booking

import androidx.compose.runtime.Composable
import com.solvatec.feature.booking.BookingFeatureApi

internal class SchemeApproveContent(
    private val api: BookingFeatureApi,
    private val component: BookingFeatureApi.SchemeApprove,
) {

    @Composable
    operator fun invoke() {
        api.Render(component)
    }
}
