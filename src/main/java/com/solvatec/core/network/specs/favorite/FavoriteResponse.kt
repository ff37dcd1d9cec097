/*
 * Models the favorites list response, whose JSON is a bare array rather than an object; a custom
 * serializer maps that array straight to and from the items field.
 */
package com.solvatec.core.network.specs.favorite

import com.solvatec.core.network.common.mapping.OptionalSerializable
import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

/**
 * Uses the companion Serializer instead of a generated one, so no wrapping object with an items
 * key is read or written.
 */
@Serializable(with = FavoriteResponse.Companion.Serializer::class)
data class FavoriteResponse(
    val items: List<OptionalSerializable<FavoriteResponseItem>>,
) {

    companion object {
        internal object Serializer : KSerializer<FavoriteResponse> {

            /**
             * Each array element is handled by FavoriteResponseItem's FavoriteSerializer, wrapped
             * in OptionalSerializable's serializer, inside a list serializer.
             */
            private val listSerializer =
                ListSerializer(OptionalSerializable.Companion.Serializer(FavoriteResponseItem.Companion.FavoriteSerializer))

            override fun deserialize(decoder: Decoder): FavoriteResponse {
                return FavoriteResponse(decoder.decodeSerializableValue(listSerializer))
            }

            /**
             * Reusing the list descriptor makes the type describe itself as a list, matching the
             * array it reads and writes.
             */
            override val descriptor: SerialDescriptor = listSerializer.descriptor

            override fun serialize(encoder: Encoder, value: FavoriteResponse) {
                encoder.encodeSerializableValue(listSerializer, value.items)
            }
        }
    }
}
