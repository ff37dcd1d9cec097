package com.solvatec.core.network.specs.trips.responses.new_trip

import kotlinx.datetime.LocalDateTime
import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonClassDiscriminator
import stg.datetime.serialization.LocalDateTimeISO8601Serializer

// Subtypes are told apart by the "serviceType" field in the JSON.
@OptIn(ExperimentalSerializationApi::class)
@Serializable
@JsonClassDiscriminator("serviceType")
sealed class NewTripServicePartResponse {
    companion object

    /**
     * A "serviceType" value of "VipHall" selects this subtype. Changing this string breaks
     * decoding, while renaming the class does not affect it.
     */
    @SerialName("VipHall")
    @Serializable
    data class VipHall(
        private val city: String,
        private val cancellationTime: Int,
        @Serializable(with = LocalDateTimeISO8601Serializer::class)
        private val checkInDate: LocalDateTime?,
        @Serializable(with = LocalDateTimeISO8601Serializer::class)
        private val checkOutDate: LocalDateTime?,
        @Serializable(with = LocalDateTimeISO8601Serializer::class)
        private val cancellationDate: LocalDateTime?,
        private val tripType: FlightType,
        private val name: String,
        private val flight: List<Flight>,
        @Serializable(with = LocalDateTimeISO8601Serializer::class)
        private val serviceDate: LocalDateTime?,
    ) : NewTripServicePartResponse() {
        /**
         * Constants are matched by name against the JSON string, so renaming one breaks decoding.
         * An unlisted value makes decoding fail.
         */
        enum class FlightType {
            DOMESTIC,
            FOREIGN,
            ANY
        }

        /**
         * An empty companion lets callers declare extension members on VipHall's companion.
         */
        companion object
    }

}
