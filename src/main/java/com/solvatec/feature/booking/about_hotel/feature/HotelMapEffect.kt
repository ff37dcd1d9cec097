/*
 * Lists the side effects that the map updaters can ask for.
 */
package com.solvatec.feature.booking.about_hotel.feature

import com.solvatec.feature.booking.BookingFeatureApi

internal sealed class HotelMapEffect {
    /**
     * Carries an event that the effect handler sends out to the caller.
     */
    data class SendOutputEvent(val value: BookingFeatureApi.HotelMapComponent.OutputEvent) : HotelMapEffect()
}
