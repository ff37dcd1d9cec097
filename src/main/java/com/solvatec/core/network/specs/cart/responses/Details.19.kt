package com.solvatec.core.network.specs.cart.responses

import kotlinx.datetime.LocalDateTime
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonClassDiscriminator
import stg.datetime.serialization.LocalDateTimeISO8601Serializer

/**
 * Details is encoded and decoded through this companion serializer, not the generated one.
 */
@Serializable(with = Details.Companion.JsonTransformDataSerializer::class)
class Details {

    /**
     * The subclass is chosen by the JSON key "serviceType", not the default "type", so Train's own
     * "type" field doesn't clash with it.
     */
    @Serializable
    @JsonClassDiscriminator("serviceType")
    sealed class ServiceDetailData {

        /**
         * The payload's serviceType must be exactly "Train"; renaming the class keeps the wire
         * name.
         */
        @SerialName("Train")
        @Serializable
        class TrainService : ServiceDetailData() {

            /**
             * No field has a default, so a missing key fails decoding. The date fields are parsed
             * as ISO 8601.
             */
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
                val type: String
            ) {

                /**
                 * Dates here stay raw strings. Only places may be null; placesInfo must be
                 * present.
                 */
                @Serializable
                data class Car(
                    val addSigns: String,
                    val arrivalDate: String,
                    val arrivalDateLocal: String,
                    val buyTwo: Int,
                    val carDetails: String,
                    val carrier: String,
                    val classService: String,
                    val classServiceDescripton: String,
                    val eRegistration: Boolean,
                    val juniorTariff: Int,
                    val nonRefundable: Boolean,
                    val number: String,
                    val owner: String,
                    val places: List<String>?,
                    val seniorTariff: Int,
                    val tariff: Tariff,
                    val tariff2: Tariff,
                    val tariffService: String,
                    val trainLetter: String,
                    val type: String,
                    val typeIndex: Int,
                    val typeShow: String,
                    val placesInfo: List<Place>
                )
            }
        }
    }
}
