package com.solvatec.core.network.specs.trips.responses.new_trip

import com.solvatec.core.network.common.dto.CarClass
import com.solvatec.core.network.common.dto.PlaceDto
import kotlinx.datetime.LocalDateTime
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonClassDiscriminator
import stg.datetime.serialization.LocalDateTimeISO8601SerializerNullable

@Serializable
@JsonClassDiscriminator("serviceType")
sealed class NewTripServicePartResponse {
    /**
     * None of these fields has a default, so by default each must appear in the JSON. The nullable
     * dates accept JSON null. dateArrival stays a raw string, while the other dates are parsed as
     * ISO-8601.
     */
    @Serializable
    @SerialName("Transfer")
    data class Transfer(
        val includeTablet: Boolean,
        @Serializable(with = LocalDateTimeISO8601SerializerNullable::class)
        val checkInDate: LocalDateTime?,
        @Serializable(with = LocalDateTimeISO8601SerializerNullable::class)
        val checkOutDate: LocalDateTime?,
        val city: String,
        val dateArrival: String?,
        @Serializable(with = LocalDateTimeISO8601SerializerNullable::class)
        val dateDeparture: LocalDateTime?,
        val arrivalNumber: String,
        @Serializable(with = LocalDateTimeISO8601SerializerNullable::class)
        val cancellationDate: LocalDateTime?,
        val cancellationTime: Int,
        val destinationAddress: String,
        val endPlace: PlaceDto,
        val priceDetails: PriceDetails,
        val startPlace: PlaceDto,
        val voucherTravellers: List<VoucherTraveller>,
        val capacity: Int,
        val tableSignature: String,
        val note: String,
        @Serializable(with = CarClass.Companion.NullableSerializer::class)
        val carClass: CarClass?
    ) : NewTripServicePartResponse()
}
