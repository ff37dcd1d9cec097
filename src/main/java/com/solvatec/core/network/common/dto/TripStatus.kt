/*
 * Defines the trip states exchanged as JSON strings, plus a nullable serializer that yields null
 * for values it cannot decode. NullableSerializer hands every call to a
 * TripStatusFallbackSerializer built around the generated enum serializer, so an unexpected status
 * leaves the field null instead of failing the whole object.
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
enum class TripStatus {
    @SerialName(value = "Booked")
    BOOKED,
    @SerialName(value = "Cancelled")
    CANCELLED,
    @SerialName(value = "AwaitingConfirmation")
    AWAITING_CONFIRMATION,
    @SerialName(value = "Completed")
    COMPLETED,
    @SerialName(value = "AwaitingTicketing")
    AWAITING_TICKETING;

    internal companion object {
        // Decodes unknown or malformed values as null instead of failing
        object NullableSerializer : KSerializer<TripStatus?> {
            /**
             * Nullable, so a JSON null decodes to null directly, without reaching the fallback
             * catch.
             */
            private val fallback = serializer().nullable
            /**
             * Null is returned whenever decoding throws.
             */
            private val delegate = TripStatusFallbackSerializer(fallback, null)

            override val descriptor: SerialDescriptor
                get() = delegate.descriptor

            override fun deserialize(decoder: Decoder): TripStatus? {
                return delegate.deserialize(decoder)
            }

            override fun serialize(encoder: Encoder, value: TripStatus?) {
                delegate.serialize(encoder, value)
            }

        }
    }
}
