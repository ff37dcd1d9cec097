package com.solvatec.core.network.specs.cart.responses

import kotlin.time.Duration
import kotlinx.datetime.LocalDateTime
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonClassDiscriminator
import stg.datetime.serialization.DurationSerializerFromSeconds
import stg.datetime.serialization.LocalDateTimeTimestampSerializer

@Serializable(with = Details.Companion.JsonTransformDataSerializer::class)
public class Details {

    /**
     * The JSON field "serviceType" picks the subclass, so an object with "serviceType": "Air"
     * decodes as AirService. A value with no matching SerialName fails decoding instead of being
     * skipped.
     */
    @Serializable
    @JsonClassDiscriminator("serviceType")
    internal sealed class ServiceDetailData {

        @Serializable
        @SerialName("Air")
        class AirService(
            private val duration: Int,
        ) : ServiceDetailData() {
            @Serializable
            class Route(private val duration: Long) {
                /**
                 * changeDuration is read as whole seconds, so 5400 becomes 1h 30m. Both times go
                 * through the timestamp serializer, not ISO strings.
                 */
                @Serializable
                data class Segment(
                    private val aircraftName: String,
                    private val arrivalAirport: Airport,
                    private val arrivalCity: String,
                    private val arrivalCountry: String,
                    @Serializable(with = LocalDateTimeTimestampSerializer::class)
                    private val arrivalTime: LocalDateTime,
                    private val departureAirport: Airport,
                    private val departureCity: String,
                    private val departureCountry: String,
                    @Serializable(with = LocalDateTimeTimestampSerializer::class)
                    private val departureTime: LocalDateTime,
                    private val marketingAirline: AirLine,
                    private val operatingAirline: AirLine,
                    private val flightNumber: String,
                    @Serializable(with = DurationSerializerFromSeconds::class)
                    private val changeDuration: Duration,
                    private val technicalStop: List<Technical>,
                ) {
                    /**
                     * Only id may be absent or null. A missing name fails the whole segment.
                     */
                    @Serializable
                    data class AirLine(
                        val id: String?,
                        val name: String,
                    )
                }
            }
        }
    }
}
