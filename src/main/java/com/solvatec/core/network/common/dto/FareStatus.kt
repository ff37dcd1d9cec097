/*
 * Lists fare condition states, each read from and written as the PascalCase JSON name given by its
 * SerialName. The companion's NullableSerializer makes the generated enum serializer nullable and
 * wraps it in FareStatusFallbackSerializer with null as the fallback. A property declared with it
 * therefore gets null for any value the plain enum serializer would reject.
 */
package com.solvatec.core.network.common.dto

import kotlinx.serialization.Serializable
import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerialName
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

@Serializable
enum class FareStatus {
    @SerialName("Included")
    INCLUDED,

    @SerialName("Charge")
    CHARGE,

    @SerialName("NotOffered")
    NOT_OFFERED,

    @SerialName("NotDefined")
    NOT_DEFINED,

    @SerialName("NotPenalty")
    NOT_PENALTY,
    ;

    companion object {
        // Decodes unknown or malformed values as null instead of failing
        object NullableSerializer : KSerializer<FareStatus?> {
            /**
             * Example: the unknown string "Refundable" makes the nullable enum serializer throw,
             * so the wrapper returns null.
             */
            private val delegate = FareStatusFallbackSerializer(FareStatus.serializer().nullable, null)

            override val descriptor: SerialDescriptor
                get() = delegate.descriptor

            override fun deserialize(decoder: Decoder) =
                delegate.deserialize(decoder)

            /**
             * Encoding goes straight to the nullable enum serializer, so null is written as JSON
             * null and each constant as its SerialName.
             */
            override fun serialize(encoder: Encoder, value: FareStatus?) =
                delegate.serialize(encoder, value)
        }
    }
}
