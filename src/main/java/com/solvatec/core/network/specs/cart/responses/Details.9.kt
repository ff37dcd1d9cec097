package com.solvatec.core.network.specs.cart.responses

import kotlinx.datetime.LocalDateTime
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonClassDiscriminator
import stg.datetime.serialization.LocalDateTimeISO8601Serializer

@Serializable(with = Details.Companion.JsonTransformDataSerializer::class)
data class Details(
    @JsonTransformValue("segments")
    val serviceDetails: List<ServiceDetailData>,
) {
    /**
     * The "serviceType" field picks the subclass by its SerialName, "Air" or "Hotel"; with default
     * Json settings any other value fails decoding.
     */
    @JsonClassDiscriminator("serviceType")
    @Serializable
    sealed class ServiceDetailData {
        @Serializable
        @SerialName("Air")
        class AirService : ServiceDetailData() {
            /**
             * Optional in JSON because of its default; AirService has no constructor properties.
             */
            val class1: String? = null

            /**
             * A route of an air service, made of segments.
             */
            @Serializable
            class Route {
                /**
                 * Nullable fields here have no defaults, so with default Json settings their keys
                 * must be present, even if null.
                 */
                @Serializable
                data class Segment(
                    val departAirport: Airport,
                    val arrivalAirport: Airport,
                    val serviceClass: ServiceClass?,
                    val ticketNumber: String?,
                    val farebasis: String?,
                    val technicalDetails: List<Technical>
                ) {
                    @Serializable
                    data class Airport(
                        val id: String?,
                        val name: String
                    )

                    @Serializable
                    data class Technical(
                        val details: List<Detail>,
                    ) {
                        @Serializable
                        data class Detail(
                            @Serializable(with = LocalDateTimeISO8601Serializer::class)
                            val date: LocalDateTime,
                            val locationId: String
                        )
                    }

                    @Serializable
                    data class ServiceClass(
                        val serviceClassCode: String,
                        val seat: String?
                    )
                }
            }
        }

        @Serializable
        @SerialName("Hotel")
        data class HotelService(
            val hotel: Hotel,
            val rate: Rate
        ) : ServiceDetailData()
    }
}
