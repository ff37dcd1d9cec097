package com.solvatec.core.network.specs.cart.responses

import kotlinx.datetime.LocalDateTime
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonClassDiscriminator
import stg.datetime.serialization.LocalDateTimeISO8601Serializer

/**
 * Encoding and decoding of Details go through Companion.JsonTransformDataSerializer, not the
 * generated serializer.
 */
@Serializable(with = Details.Companion.JsonTransformDataSerializer::class)
class Details {

    /**
     * The subclass is picked by the "serviceType" JSON field. "Train" maps to TrainService, and
     * any value not registered as a subclass fails decoding.
     */
    @Serializable
    @JsonClassDiscriminator("serviceType")
    sealed class ServiceDetailData {
        /**
         * The private constructor properties are still encoded and decoded, and all three keys are
         * required.
         */
        @Serializable
        @SerialName("Train")
        data class TrainService(
            private val discount: Discount,
            private val stationArrive: String,
            private val stationDepart: String,
        ) : ServiceDetailData() {
            /**
             * backwardId may be null, but with no default its key must still be present.
             */
            @Serializable
            data class Discount(
                val amount: Int,
                val apply: Boolean,
                val backwardId: Int?,
            )

            @Serializable
            data class Route(
                val city: String,
                val code: String,
                val countryCode: String,
                val name: String,
            )

            @Serializable
            data class Train(
                @Serializable(with = LocalDateTimeISO8601Serializer::class)
                val arrivalDate: LocalDateTime,
                @Serializable(with = LocalDateTimeISO8601Serializer::class)
                val arrivalDateLocal: LocalDateTime,
                val brand: String,
                val car: Car,
                @Serializable(with = LocalDateTimeISO8601Serializer::class)
                val departureDate: LocalDateTime,
                @Serializable(with = LocalDateTimeISO8601Serializer::class)
                val departureDateLocal: LocalDateTime,
                val eRegistration: Boolean,
                val firmName: String,
                val length: String,
                val number: String,
                val number2: String,
                val route: List<String>,
                val stationArrive: String,
                val stationCodeArrive: String,
                val stationCodeDepart: String,
                val stationDepart: String,
                val stationParentCodeArrive: String,
                val stationParentCodeDepart: String,
                val type: String,
            )
        }
    }
}
