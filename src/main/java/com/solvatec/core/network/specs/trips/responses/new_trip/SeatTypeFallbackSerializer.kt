/*
 * Wraps a seat-type serializer so a bad JSON value becomes a preset default instead of an error,
 * while encoding goes straight to the wrapped serializer.
 */
package com.solvatec.core.network.specs.trips.responses.new_trip

import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.json.JsonDecoder

class SeatTypeFallbackSerializer(
    private val fallbackSerializer: KSerializer<NewTripServicePartResponse.Train.PlaceDto.SeatType>,
    private val defaultValue: NewTripServicePartResponse.Train.PlaceDto.SeatType,
) : KSerializer<NewTripServicePartResponse.Train.PlaceDto.SeatType> {
    override val descriptor: SerialDescriptor = fallbackSerializer.descriptor

    override fun deserialize(decoder: Decoder): NewTripServicePartResponse.Train.PlaceDto.SeatType {
        // Other formats get an IllegalStateException, since the element-based reading below needs
        // a JsonDecoder.
        check(decoder is JsonDecoder) { "This deserializer only supports deserializing JSON" }

        // Any value that fails to decode falls back to the default
        return try {
            // The whole element is read before decoding, so the field is consumed from the input
            // even when decoding fails, and the surrounding object keeps parsing after the
            // fallback.
            decoder.json.decodeFromJsonElement(fallbackSerializer, decoder.decodeJsonElement())
        } catch (throwable: Throwable) {
            defaultValue
        }
    }

    override fun serialize(encoder: Encoder, value: NewTripServicePartResponse.Train.PlaceDto.SeatType) {
        fallbackSerializer.serialize(encoder, value)
    }
}
