package com.solvatec.core.network.specs.airline.responses

import com.solvatec.core.network.common.dto.FareStatus
import kotlinx.serialization.Serializable

/**
 * A fare of an itinerary or trip: its price, luggage and the exchange and refund terms. A terms
 * status the app does not know decodes as null.
 */
@Serializable
data class Fare(
    val id: String,
    val name: String,
    val price: Price,
    val baggagePlaces: String,
    @Serializable(with = FareStatus.Companion.NullableSerializer::class)
    val canBuyBaggage: FareStatus?,
    @Serializable(with = FareStatus.Companion.NullableSerializer::class)
    val canRegistrationSeat: FareStatus?,
    val carryonPlaces: String,
    @Serializable(with = FareStatus.Companion.NullableSerializer::class)
    val isBaggageIncluded: FareStatus?,
    @Serializable(with = FareStatus.Companion.NullableSerializer::class)
    val isCarryonIncluded: FareStatus?,
    @Serializable(with = FareStatus.Companion.NullableSerializer::class)
    val isTicketChangeable: FareStatus?,
    @Serializable(with = FareStatus.Companion.NullableSerializer::class)
    val isTicketChangeableAfterDeparture: FareStatus?,
    @Serializable(with = FareStatus.Companion.NullableSerializer::class)
    val isTicketRefundable: FareStatus?,
    @Serializable(with = FareStatus.Companion.NullableSerializer::class)
    val isTicketRefundableAfterDeparture: FareStatus?,
    val changeTicketWithCondition: Map<String, FareStatus?>? = null,
    val refundTicketWithCondition: Map<String, FareStatus?>? = null,
    val airlineBonusInformation: String,
    val travelPolicy: TravelPolicy,
)
