/*
 * Wraps an approval-recipient feature so a coordinator can draw it by calling this object inside
 * composition.
 */
package com.solvatec.presentation.coordinators.home.booking

import androidx.compose.runtime.Composable
import com.solvatec.feature.booking.BookingFeatureApi

internal class ApprovalRecipientContent(
    private val feature: BookingFeatureApi.ApprovalRecipientFeature,
) {

    @Composable
    operator fun invoke() {
        feature.Render()
    }
}
