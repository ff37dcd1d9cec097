package com.solvatec.core.network.specs.cart.responses

import kotlinx.datetime.LocalDateTime
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonClassDiscriminator
import stg.datetime.serialization.LocalDateTimeISO8601Serializer

/**
 * Encoding and decoding go through the companion's JsonTransformDataSerializer, so these fields
 * alone don't fix the wire shape.
 */
@Serializable(with = Details.Companion.JsonTransformDataSerializer::class)
data class Details(private val service: ServiceDetailData) {

    /**
     * The "serviceType" field picks the subclass by its SerialName, "AeroExpress" or "Air"; any
     * other value fails decoding.
     */
    @Serializable
    @JsonClassDiscriminator("serviceType")
    sealed class ServiceDetailData {

        @Serializable
        @SerialName("AeroExpress")
        data class AeroExpressService(
            val id: Int,
            val price: Float,
            val trip: Trip
        ) : ServiceDetailData() {

            @Serializable
            data class Trip(
                @Serializable(with = LocalDateTimeISO8601Serializer::class)
                val departureDate: LocalDateTime,
                val tariffType: TariffType
            ) {
                /**
                 * JSON uses the SerialName, not value; keep both equal, including the lowercase
                 * "preStandard".
                 */
                @Serializable
                enum class TariffType(val value: String) {
                    @SerialName("preStandard")
                    PRESTANDART("preStandard"),
                    @SerialName("Standard")
                    STANDART("Standard"),
                    @SerialName("TwoWay")
                    TWO_WAY("TwoWay"),
                    @SerialName("Business")
                    BUSINESS("Business")
                }
            }
        }

        @Serializable
        @SerialName("Air")
        class AirService(
            val duration: Int,
            val flightCertificate: Boolean,
            val lowestPrice: LowestPrice,
            val metaData: MetaData,
            val providerName: String,
            val refundable: Boolean,
            val routes: List<Route>,
            @Serializable(with = LocalDateTimeISO8601Serializer::class)
            val voidTimeLimitUTC: LocalDateTime,
            @Serializable(with = LocalDateTimeISO8601Serializer::class)
            val voidTimeLimitUpdated: LocalDateTime,
            val voidUntilEndOfDay: Boolean,
            @Serializable(with = LocalDateTimeISO8601Serializer::class)
            val nextVoidTimeLimitUpdateMsk: LocalDateTime
        ) : ServiceDetailData()
    }

}
