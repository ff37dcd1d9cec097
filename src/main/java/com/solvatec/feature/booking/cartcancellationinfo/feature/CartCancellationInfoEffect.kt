/*
 * Declares the one side effect this store can request, which forwards an output event outward.
 */
package com.solvatec.feature.booking.cartcancellationinfo.feature

import com.solvatec.feature.booking.BookingFeatureApi

internal sealed class CartCancellationInfoEffect {

    data class SendOutputEvent(
        val value: BookingFeatureApi.CartCancellationInfo.OutputEvent,
    ) : CartCancellationInfoEffect()
}
