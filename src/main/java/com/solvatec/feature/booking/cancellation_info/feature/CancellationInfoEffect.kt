/*
 * Side-effect requests: either fetch cancellation info for one cart item, or emit an output event.
 */
package com.solvatec.feature.booking.cancellation_info.feature

import com.solvatec.feature.booking.BookingFeatureApi

sealed class CancellationInfoEffect {

    data class GetCancellationInfo(
        val cartItemId: Long
    ) : CancellationInfoEffect()

    /**
     * Passes a BookingFeatureApi output event outward unchanged.
     */
    data class SendOutputEvent(val value: BookingFeatureApi.CancellationInfo.OutputEvent) : CancellationInfoEffect()
}
