package com.solvatec.core.network.specs.cart.responses

import com.solvatec.core.network.common.dto.TransferTypeDto
import kotlinx.datetime.LocalDateTime
import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.json.JsonClassDiscriminator
import stg.datetime.serialization.LocalDateTimeISO8601SerializerNullable

@Serializable(with = Details.Companion.JsonTransformDataSerializer::class)
data class Details(val data: ServiceDetailData) {
    companion object {
        // Reads and writes the wrapped service detail as-is; its concrete type is picked by "serviceType".
        object JsonTransformDataSerializer : KSerializer<Details> {
            /**
             * Reusing the sealed class's descriptor means Details adds no wrapper object in JSON:
             * the service fields and "serviceType" sit at the top level.
             */
            override val descriptor: SerialDescriptor = ServiceDetailData.serializer().descriptor

            override fun deserialize(decoder: Decoder): Details =
                Details(decoder.decodeSerializableValue(ServiceDetailData.serializer()))

            override fun serialize(encoder: Encoder, value: Details) {
                encoder.encodeSerializableValue(ServiceDetailData.serializer(), value.data)
            }
        }
    }

    /**
     * The discriminator key "serviceType" replaces the library default "type", so payloads must
     * use this key.
     */
    @Serializable
    @JsonClassDiscriminator("serviceType")
    sealed class ServiceDetailData {
        /**
         * "Transfer" is written on encode and required on decode; renaming it breaks existing
         * payloads.
         */
        @SerialName("Transfer")
        @Serializable
        data class TransferService(
            val transferClass: TransferTypeDto,
            val capacity: Int,
            @Serializable(with = LocalDateTimeISO8601SerializerNullable::class)
            val dateArrival: LocalDateTime?,
            @Serializable(with = LocalDateTimeISO8601SerializerNullable::class)
            val dateDeparture: LocalDateTime?,
            val tableSignature: String,
            val notes: String,
            val cancellationTime: Int,
            val includeTablet: Boolean,
            val additionalData: List<String>,
            val additionalServices: List<String>,
            val allowableTime: Int,
            val arrivalNumber: String,
            val arrivalTerminal: String,
            val carriageNumber: String,
            val departureTerminal: String,
            val endPlace: Place,
            val endTerminals: List<String>,
            val flexibleTariff: Boolean,
            val flexibleTariffAgreement: Boolean,
            val models: List<String>,
            val price: Price,
            val startPlace: Place,
            val startTerminals: List<String>,
        ) : ServiceDetailData()
    }
}
