package com.solvatec.feature.tripdetail.common

import com.solvatec.core.network.common.dto.FareStatus
import kotlinx.serialization.Serializable
import stg.datetime.calendar.Kalendar

@Serializable
data class Service(
    val price: Float,
    val details: TripService
) {
    @Serializable
    sealed class TripService {
        @Serializable
        data class AirService(
            val icon: Int,
            val title: String,
            val employee: String,
            val price: Float,
            val departureAirport: String,
            val arrivalAirport: String,
            @Serializable(with = Kalendar.Companion.ISO8601Serializer::class)
            val departureTime: Kalendar?,
            @Serializable(with = Kalendar.Companion.ISO8601Serializer::class)
            val arrivalTime: Kalendar?,
            @Serializable(with = Kalendar.Companion.ISO8601Serializer::class)
            val departureDate: Kalendar?,
            @Serializable(with = Kalendar.Companion.ISO8601Serializer::class)
            val arrivalDate: Kalendar?,
            val fare: Fare,
            val routes: List<Route>,
            val ticketsExtended: List<TicketExtended>
        ) : TripService() {
            /**
             * No property has a default, so with default Json settings every key must be present
             * to decode. Only the FareStatus fields accept null.
             */
            @Serializable
            data class Fare(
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
                val canUpgradeRate: FareStatus?
            )
        }

    }
}
