/*
 * Defines the trip service kinds exchanged as JSON strings, plus a nullable serializer that yields
 * null for values it cannot decode. NullableSerializer hands every call to a
 * TripServiceTypeFallbackSerializer built around the generated enum serializer, so a bad value is
 * swallowed instead of failing the enclosing object.
 */
package com.solvatec.core.network.common.dto

import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

@Serializable
enum class TripServiceType {
    @SerialName(value = "Hotel")
    HOTEL,
    @SerialName(value = "Air")
    AIR,
    @SerialName(value = "Train")
    TRAIN,
    @SerialName(value = "Transfer")
    TRANSFER,
    @SerialName(value = "AeroExpress")
    AEROEXPRESS,
    @SerialName(value = "TaxiVoucher")
    TAXI_VOUCHER,
    @SerialName(value = "Custom")
    CUSTOM;

    internal companion object {
        // Decodes unknown or malformed values as null instead of failing
        object NullableSerializer : KSerializer<TripServiceType?> {
            /**
             * Making the inner serializer nullable lets a JSON null decode to null normally,
             * without reaching the fallback catch.
             */
            private val fallback = serializer().nullable
            /**
             * Null is the value handed back whenever decoding throws.
             */
            private val delegate = TripServiceTypeFallbackSerializer(fallback, null)

            override val descriptor: SerialDescriptor
                get() = delegate.descriptor

            override fun deserialize(decoder: Decoder): TripServiceType? {
                return delegate.deserialize(decoder)
            }

            override fun serialize(encoder: Encoder, value: TripServiceType?) {
                delegate.serialize(encoder, value)
            }

        }
    }
}
