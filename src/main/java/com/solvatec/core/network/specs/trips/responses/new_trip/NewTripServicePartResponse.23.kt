package com.solvatec.core.network.specs.trips.responses.new_trip

import kotlinx.datetime.DateTimePeriod
import kotlinx.datetime.LocalDateTime
import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.json.JsonClassDiscriminator
import stg.datetime.serialization.DatePeriodSerializerDaysHours
import stg.datetime.serialization.LocalDateTimeISO8601Serializer

@Serializable
@JsonClassDiscriminator(discriminator = "serviceType")
sealed class NewTripServicePartResponse {
    @Serializable
    @SerialName("Train")
    class Train(
        @Serializable(with = LocalDateTimeISO8601Serializer::class)
        val cancellationDate: LocalDateTime?,
        val carNumber: String,
        @Serializable(with = LocalDateTimeISO8601Serializer::class)
        val checkInDate: LocalDateTime?,
        @Serializable(with = LocalDateTimeISO8601Serializer::class)
        val checkOutDate: LocalDateTime?,
        @Serializable(with = LocalDateTimeISO8601Serializer::class)
        val dateDeparture: LocalDateTime?,
        @Serializable(with = LocalDateTimeISO8601Serializer::class)
        val dateArrive: LocalDateTime?,
        val placesInfo: List<PlaceDto>,
        val priceDetails: PriceDetails,
        val stationArrive: String,
        val stationDepart: String,
        val trainNumber: String,
        val classService: String,
        val placeNumber: String,
        val carTypeDescription: String,
        @Serializable(with = DatePeriodSerializerDaysHours::class)
        val travelTime: DateTimePeriod,
        val ticketNumber: String,
        val voucherTravellers: List<VoucherTraveller>,
        val nonRefundable: Boolean,
    ): NewTripServicePartResponse() {

        @Serializable
        data class PlaceDto(
            val number: String,
            @Serializable(with = SeatType.Companion.NullableSerializer::class)
            val seatType: SeatType?,
        ) {

            @Serializable
            enum class SeatType {
                @SerialName("Down")
                DOWN,

                @SerialName("Up")
                UP,

                @SerialName("FreeCompartments")
                FREE_COMPARTMENTS,

                @SerialName("Undef")
                UNDEF,
                ;

                companion object {
                    // Nullable seat type serializer wrapped with a fallback
                    object NullableSerializer : KSerializer<SeatType?> by SeatType.serializer().nullable.fallback()
                }
            }

        }
    }

    /**
     * checkInDate has no custom serializer, so it uses the library's default LocalDateTime format,
     * unlike Train. Private constructor properties are still serialized.
     */
    @Serializable
    @SerialName("Transfer")
    class Transfer(
        private val includeTablet: Boolean,
        private val checkInDate: LocalDateTime,
    ): NewTripServicePartResponse()
}
