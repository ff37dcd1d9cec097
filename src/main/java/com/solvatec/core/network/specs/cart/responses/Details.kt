package com.solvatec.core.network.specs.cart.responses

import com.solvatec.core.network.common.mapping.CombineJsonTransformingSerializer
import com.solvatec.core.network.common.mapping.CopySuperTypeToPolymorphicJsonTransforming
import io.ktor.serialization.JsonConvertException
import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.json.JsonClassDiscriminator
import kotlinx.serialization.json.JsonDecoder
import kotlinx.serialization.json.JsonEncoder
import kotlinx.serialization.json.jsonObject
import timber.log.Timber

/**
 * Encoding and decoding go through JsonTransformDataSerializer, so the transform runs before
 * JsonDataSerializer reads the object.
 */
@Serializable(with = Details.Companion.JsonTransformDataSerializer::class)
data class Details(
    val service: ServiceDetailData?,
    val serviceType: BookingItemPartResponse.Type?
) {

    companion object {
        fun serializer(): KSerializer<Details> = JsonTransformDataSerializer

        internal object JsonDataSerializer : KSerializer<Details> {

            override val descriptor: SerialDescriptor = buildClassSerialDescriptor("Details") {
                element("jsonData", ServiceDetailData.serializer().descriptor)
                element("serviceType", BookingItemPartResponse.Type.serializer().descriptor)
            }

            override fun deserialize(decoder: Decoder): Details {
                // Works only with the JSON format. Any other decoder fails this cast with
                // ClassCastException.
                decoder as JsonDecoder
                val element = decoder.decodeJsonElement()

                // Only JsonConvertException is caught. It is logged and gives Details(null, null).
                // Other exceptions propagate to the caller.
                return (@Suppress("TooGenericExceptionCaught") try {
                    Details(
                        service = element.jsonObject["jsonData"]?.let {
                            decoder.json.decodeFromJsonElement(
                                ServiceDetailData.serializer().nullable,
                                it
                            )
                        },
                        serviceType = element.jsonObject["serviceType"]?.let {
                            decoder.json.decodeFromJsonElement(
                                BookingItemPartResponse.Type.serializer().nullable,
                                it
                            )
                        },
                    )
                } catch (e: JsonConvertException) {
                    Timber.tag("JsonConvertException").e(e.stackTraceToString())
                    Details(null, null)
                })
            }

            override fun serialize(encoder: Encoder, value: Details) {
                encoder as JsonEncoder

                encoder.encodeSerializableValue(
                    BookingItemPartResponse.Type.serializer().nullable,
                    value.serviceType
                )
                encoder.encodeSerializableValue(
                    ServiceDetailData.serializer().nullable,
                    value.service
                )
            }
        }

        internal object JsonTransformDataSerializer :
            CombineJsonTransformingSerializer<Details>(
                JsonDataSerializer,
                CopySuperTypeToPolymorphicJsonTransforming(
                    "serviceType",
                    "jsonData",
                ),
            )
    }

    /**
     * Subtypes are chosen by a "serviceType" key inside the "jsonData" object. The field names
     * passed to the transform must match this discriminator and the key read in deserialize.
     */
    @Serializable
    @JsonClassDiscriminator("serviceType")
    sealed class ServiceDetailData {
    }

}
