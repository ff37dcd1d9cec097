package com.solvatec.core.network.common.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonClassDiscriminator
import stg.datetime.calendar.Kalendar

/**
 * The JSON field "serviceType" chooses which subclass is decoded, so every subclass needs a
 * SerialName equal to one of that field's values.
 */
@Serializable
@JsonClassDiscriminator("serviceType")
sealed class TripServicePartResponse() {

    /**
     * This must match the serviceType value in the JSON exactly; renaming it stops air parts from
     * decoding into this class.
     */
    @Serializable
    @SerialName("Air")
    data class Air(
        @Serializable(Kalendar.Companion.ISO8601Serializer::class)
        val checkInDate: Kalendar?,
        @Serializable(Kalendar.Companion.ISO8601Serializer::class)
        val checkOutDate: Kalendar?,
        val priceDetails: PriceDetails,
        val routes: List<Route>,
        val voucherTravellers: List<VoucherTraveller>,
        val ticketsExtended: List<TicketsExtended>,
        val fare: Fare?
    ) : TripServicePartResponse() {
        @Serializable
        data class Fare(
            val name: String,
            val isCarryonIncluded: FareStatus?,
            val carryonPlaces: String,
            val isBaggageIncluded: FareStatus?,
            val baggagePlaces: String,
            val isTicketRefundable: FareStatus?,
            val isTicketRefundableAfterDeparture: FareStatus?,
            val isTicketChangeable: FareStatus?,
            val isTicketChangeableAfterDeparture: FareStatus?,
            val canRegistrationSeat: FareStatus?,
            val isBusinessHallIncluded: FareStatus?,
            val airlineBonusInformation: String,
            val canUpgradeRate: FareStatus?,
        ) {

        }
    }

}
