package com.solvatec.core.network.common.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonClassDiscriminator

@Serializable
@JsonClassDiscriminator("serviceType")
sealed class TripServicePartResponse {

    /**
     * Matched against "serviceType". Air declares no fields of its own; Route and Fare are only
     * nested types.
     */
    @SerialName("Air")
    @Serializable
    class Air : TripServicePartResponse() {

        @Serializable
        data class Route(val segments: List<Segment>)

        @Serializable
        data class Fare(
            private val name: String,
            private val isCarryonIncluded: FareStatus?,
            private val carryonPlaces: String,
            private val isBaggageIncluded: FareStatus?,
            private val baggagePlaces: String,
            private val isTicketRefundable: FareStatus?,
            private val isTicketRefundableAfterDeparture: FareStatus?,
            private val isTicketChangeable: FareStatus?,
            private val isTicketChangeableAfterDeparture: FareStatus?,
            private val canRegistrationSeat: FareStatus?,
            private val isBusinessHallIncluded: FareStatus?,
            private val airlineBonusInformation: String,
            private val canUpgradeRate: FareStatus?,
        )
    }
}
