package com.solvatec.core.network.common.dto

import kotlinx.serialization.Serializable

@Serializable
sealed class TripDetailService {

    // region AIR
    @Serializable
    data class AirService(
        val id: String,
        val bookingFlightId: String,
        val orderIndex: Int,
        val passengerType: String,
        val biometricTerminalType: String?,
        val airPassportNeeded: String?,
        val vaccinationMarksNeeded: String?,
        val priceMarkup: String,
        val priceDiscount: String,
        val fare: Fare
    ) : TripDetailService() {

        /**
         * Nullable fields here have no defaults, so each key must appear in the JSON (null
         * allowed) unless the Json instance disables explicitNulls.
         */
        @Serializable
        data class Fare(
            val name: String?,
            val isCarryonIncluded: FareStatus?,
            val carryonPlaces: String?,
            val isBaggageIncluded: FareStatus?,
            val baggagePlaces: String?,
            val canBuyBaggage: FareStatus?,
            val isTicketRefundable: FareStatus?,
            val isTicketRefundableAfterDeparture: FareStatus?,
            val isTicketChangeable: FareStatus?,
            val isTicketChangeableAfterDeparture: FareStatus?,
            val canRegistrationSeat: FareStatus?,
            val isBusinessHallIncluded: FareStatus?,
            val haveInternetAccess: FareStatus?,
            val isPriorityRegistration: FareStatus?,
            val isPriorityBaggageReception: FareStatus?,
            val airlineBonusInformation: String?,
            val canUpgradeRate: FareStatus?
        )
    }
}
