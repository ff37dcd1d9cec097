package com.solvatec.core.network.specs.cart.responses

import kotlinx.datetime.Instant
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonClassDiscriminator

/**
 * Encoding and decoding use JsonTransformDataSerializer rather than a generated serializer.
 */
@Serializable(Details.Companion.JsonTransformDataSerializer::class)
class Details(
    val id: String?,
    val comment: String,
    val createdAt: Instant,
    val deletedAt: Instant?,
    val updatedAt: Instant,
) {

    @Serializable
    @JsonClassDiscriminator("serviceType")
    sealed class ServiceDetailData {
        /**
         * Only a "serviceType" of "Train" maps here; other values fail to decode unless a default
         * is configured.
         */
        @SerialName("Train")
        @Serializable
        class TrainService(
            val seats: List<SeatOptionSpec>?,
            val train: Train,
        ) : ServiceDetailData() {

            @Serializable
            class Train(
                val car: List<Car>,
            ) {

                /**
                 * Only places may be null or absent; any other missing field fails decoding, since
                 * none has a default.
                 */
                @Serializable
                class Car(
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
                    val placesInfo: List<Place>,
                )
            }
        }
    }
}
