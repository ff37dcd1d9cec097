package com.solvatec.core.network.specs.trips.responses.new_trip

import kotlinx.datetime.LocalDateTime
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonClassDiscriminator
import stg.datetime.serialization.LocalDateTimeISO8601Serializer

// Sealed base class of trip service parts, serialized polymorphically by the "serviceType" discriminator.
@Serializable
@JsonClassDiscriminator("serviceType")
sealed class NewTripServicePartResponse {

	/**
	 * Decoded when "serviceType" is "AeroExpress". checkInDate may be null and is read as ISO
	 * 8601; every other field is required, so omitting one fails decoding.
	 */
	@Serializable
	@SerialName("AeroExpress")
	data class AeroExpress(
		@Serializable(LocalDateTimeISO8601Serializer::class) val checkInDate: LocalDateTime?,
		val city: String,
		val name: String,
		val priceDetails: PriceDetails,
		val ticket: Ticket,
		val trip: Trip,
		val voucherTravellers: List<VoucherTraveller>,
	) : NewTripServicePartResponse()
}
