package com.solvatec.core.network.specs.cart.responses

import kotlinx.datetime.LocalDateTime
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonClassDiscriminator

/**
 * Encoding and decoding go through Companion.JsonTransformDataSerializer instead of the generated
 * serializer.
 */
@Serializable(with = Details.Companion.JsonTransformDataSerializer::class)
class Details {
    // Subtypes are chosen by the "serviceType" field of the JSON object.
    @Serializable
    @JsonClassDiscriminator("serviceType")
    sealed class ServiceDetailData {

        /**
         * The string "Train" is the serviceType value that selects this subtype, so renaming the
         * class leaves the JSON unchanged but editing this string does not.
         */
        @Serializable
        @SerialName("Train")
        class TrainService(val train: Train) : ServiceDetailData() {
            /**
             * These dates decode as ISO-8601 without an offset and fail on other formats.
             */
            @Serializable
            class Train(
                val arrivalDate: LocalDateTime,
                val arrivalDateLocal: LocalDateTime,
                val eRegistration: Boolean,
                val number: String,
                val type: String
            ) {
                /**
                 * No property has a default, so every key must be present. places may be null but
                 * not absent, and property names are the JSON keys.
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
