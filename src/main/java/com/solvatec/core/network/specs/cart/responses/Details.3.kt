package com.solvatec.core.network.specs.cart.responses

import kotlinx.datetime.LocalDateTime
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonClassDiscriminator
import stg.datetime.serialization.LocalDateTimeISO8601Serializer
import stg.datetime.serialization.LocalDateTimeISO8601SerializerUTC
import stg.datetime.serialization.LocalDateTimeTimestampUTCSerializer

/**
 * Uses the named companion serializer instead of the generated one.
 */
@Serializable(Details.Companion.JsonTransformDataSerializer::class)
class Details {

    /**
     * The subtype is picked by the JSON field "serviceType", not the default "type".
     */
    @Serializable
    @JsonClassDiscriminator("serviceType")
    sealed class ServiceDetailData {

        /**
         * Matches serviceType "Air". Each date field names its own serializer, so their JSON
         * formats differ; the last is read from the capitalised key "NextVoidTimeLimitUpdateMsk".
         */
        @Serializable
        @SerialName("Air")
        data class AirService(
            val duration: Int,
            val flightCertificate: Boolean,
            val lowestPrice: LowestPrice,
            val metaData: MetaData,
            val providerName: String,
            val refundable: Boolean,
            val routes: List<Route>,
            @Serializable(LocalDateTimeTimestampUTCSerializer::class) val voidTimeLimitUTC: LocalDateTime,
            @Serializable(LocalDateTimeISO8601SerializerUTC::class) val voidTimeLimitUpdated: LocalDateTime,
            val voidUntilEndOfDay: Boolean,
            @SerialName("NextVoidTimeLimitUpdateMsk")
            @Serializable(LocalDateTimeISO8601Serializer::class) val nextVoidTimeLimitUpdateMsk: LocalDateTime
        ) : ServiceDetailData()
    }

}
