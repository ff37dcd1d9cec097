/*
 * Composable wrapper that draws a travel-policy violation reason component by calling its own
 * Render inside composition.
 */
package com.solvatec.presentation.coordinators.home.booking

import androidx.compose.runtime.Composable
import com.solvatec.travelpolicy.violation.message.TravelPolicyViolationApi

internal class ViolationReasonContent(
    private val component: TravelPolicyViolationApi.ViolationReason,
) {

    @Composable
    operator fun invoke() {
        component.Render()
    }
}
