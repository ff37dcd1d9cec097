package com.solvatec.core.network.specs.trips.responses.new_trip

import com.solvatec.core.network.common.dto.FareStatus
import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonClassDiscriminator

/**
 * The "serviceType" JSON field picks the subclass by its SerialName; an unmatched value fails
 * decoding.
 */
@OptIn(ExperimentalSerializationApi::class)
@Serializable
@JsonClassDiscriminator("serviceType")
internal sealed class NewTripServicePartResponse {
    /**
     * Decoded when serviceType is "Air".
     */
    @Serializable
    @SerialName("Air")
    class Air : NewTripServicePartResponse() {
        /**
         * Both condition maps default to empty, so their keys may be absent; the String fields
         * have no default and must be present.
         */
        @Serializable
        data class Fare(
            val name: String,
            val isCarryonIncluded: FareStatus?,
            val carryonPlaces: String,
            val isBaggageIncluded: FareStatus?,
            val baggagePlaces: String,
            val changeTicketWithCondition: Map<String, FareStatus> = emptyMap(),
            val refundTicketWithCondition: Map<String, FareStatus> = emptyMap(),
            val isTicketRefundable: FareStatus?,
            val isTicketRefundableAfterDeparture: FareStatus?,
            val isTicketChangeable: FareStatus?,
            val isTicketChangeableAfterDeparture: FareStatus?,
            val canRegistrationSeat: FareStatus?,
            val isBusinessHallIncluded: FareStatus?,
            val airlineBonusInformation: String,
            val canUpgradeRate: FareStatus?,
        )
    }
}
