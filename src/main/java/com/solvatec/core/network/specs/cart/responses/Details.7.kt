package com.solvatec.core.network.specs.cart.responses

import kotlin.time.Duration
import kotlinx.datetime.LocalDateTime
import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonClassDiscriminator
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonTransformingSerializer
import stg.datetime.serialization.DurationSerializerFromSeconds
import stg.datetime.serialization.LocalDateTimeTimestampSerializer

/**
 * Uses a custom serializer so the payload is the bare list (or a lone object), not an object with
 * a "value" field.
 */
@Serializable(with = Details.Companion.JsonTransformDataSerializer::class)
data class Details(
    val value: List<ServiceDetailData>,
) {
    companion object {
        /**
         * Works only with the Json format, because a transforming serializer needs a JSON decoder
         * and encoder.
         */
        object JsonTransformListSerializer : JsonTransformingSerializer<List<ServiceDetailData>>(
            ListSerializer(ServiceDetailData.serializer())
        ) {
            // A single object is read as a list holding only that object
            override fun transformDeserialize(element: JsonElement): JsonElement =
                if (element is JsonObject) JsonArray(listOf(element)) else element
        }

        object JsonTransformDataSerializer : KSerializer<Details> {
            /**
             * Reusing the list descriptor makes Details look like a plain list to the format.
             */
            override val descriptor = JsonTransformListSerializer.descriptor

            override fun deserialize(decoder: kotlinx.serialization.encoding.Decoder): Details =
                JsonTransformListSerializer.deserialize(decoder).let { Details(it) }

            /**
             * Writing applies no transform, so even one item is written as a one-element array.
             */
            override fun serialize(
                encoder: kotlinx.serialization.encoding.Encoder,
                value: Details,
            ) =
                JsonTransformListSerializer.serialize(encoder, value.value)
        }
    }

    /**
     * The "serviceType" field picks the subclass, and only "Air" has a subclass here.
     */
    @Serializable
    @JsonClassDiscriminator("serviceType")
    sealed class ServiceDetailData {
        /**
         * This duration stays a raw Int, unlike Route.duration, which goes through the
         * seconds-based Duration serializer.
         */
        @SerialName("Air")
        @Serializable
        class AirService(
            val duration: Int,
            val route: List<Route>,
        ) : ServiceDetailData() {

            @Serializable
            data class Route(
                @Serializable(with = DurationSerializerFromSeconds::class)
                val duration: Duration,
                val segments: List<Segment>,
            ) {

                @Serializable
                data class Segment(
                    val aircraftName: String,
                    val arrivalAirport: Airport,
                    val arrivalCity: String,
                    val arrivalCountry: String,
                    @Serializable(with = LocalDateTimeTimestampSerializer::class)
                    val arrivalTime: LocalDateTime,
                    val departureAirport: Airport,
                    val departureCity: String,
                    val departureCountry: String,
                    @Serializable(with = LocalDateTimeTimestampSerializer::class)
                    val departureTime: LocalDateTime,
                    val marketingAirline: AirLine,
                    val operatingAirline: AirLine,
                    val flightNumber: String,
                    @Serializable(with = DurationSerializerFromSeconds::class)
                    val changeDuration: Duration,
                    val technicalStop: List<Technical>,
                )
            }
        }
    }
}
