package com.solvatec.core.network.specs.trips.responses.new_trip

import com.solvatec.core.network.common.dto.CarClass
import com.solvatec.core.network.common.dto.PlaceDto
import kotlinx.datetime.LocalDateTime
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonClassDiscriminator
import stg.datetime.serialization.LocalDateTimeISO8601Serializer
import stg.datetime.serialization.LocalDateTimeISO8601SerializerNullable

/**
 * The "serviceType" field in each JSON object selects the subclass by its SerialName. A value that
 * matches neither "Transfer" nor "VipHall" makes decoding throw, because a sealed class has no
 * fallback subclass.
 */
@Serializable
@JsonClassDiscriminator("serviceType")
sealed class NewTripServicePartResponse {

    @Serializable
    @SerialName("Transfer")
    class Transfer(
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
        val carClass: CarClass?,
    ) : NewTripServicePartResponse()

    /**
     * This SerialName must match the server's serviceType string exactly. Renaming the class is
     * harmless, but changing this value breaks decoding.
     */
    @Serializable
    @SerialName("VipHall")
    data class VipHall(
        val city: String,
        val cancellationTime: Int,
        @Serializable(with = LocalDateTimeISO8601Serializer::class)
        val checkInDate: LocalDateTime?,
        @Serializable(with = LocalDateTimeISO8601Serializer::class)
        val checkOutDate: LocalDateTime?,
        @Serializable(with = LocalDateTimeISO8601Serializer::class)
        val cancellationDate: LocalDateTime?,
        val tripType: FlightType,
        val name: String,
        val flight: List<Flight>,
        @Serializable(with = LocalDateTimeISO8601Serializer::class)
        val serviceDate: LocalDateTime?,
    ) : NewTripServicePartResponse() {

        // Constant names differ from the values on the wire: "International" decodes to FOREIGN.
        // Keep each SerialName in line with the server, not with the constant name.
        enum class FlightType {
            @SerialName("Domestic")
            DOMESTIC,

            @SerialName("International")
            FOREIGN,

            @SerialName("Any")
            ANY
        }
    }
}
