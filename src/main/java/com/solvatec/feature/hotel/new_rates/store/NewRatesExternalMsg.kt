/*
 * Messages that drive the rates screen from outside; internal keeps them in this module, while
 * they share NewRatesMsg with internal messages.
 */
package com.solvatec.feature.hotel.new_rates.store

import com.solvatec.feature.hotel.common.HotelAnalyticEvents

internal sealed class NewRatesExternalMsg : NewRatesMsg {

    data object Close : NewRatesExternalMsg()

    data class SendAnalyticEvent(
        val event: HotelAnalyticEvents,
    ) : NewRatesExternalMsg()

    /**
     * PlusRooms, MinusRooms and AddToCard each name a rate only by its id string.
     */
    data class PlusRooms(
        val rateId: String
    ) : NewRatesExternalMsg()

    data class MinusRooms(
        val rateId: String
    ) : NewRatesExternalMsg()

    data class AddToCard(
        val rateId: String
    ) : NewRatesExternalMsg()
}
