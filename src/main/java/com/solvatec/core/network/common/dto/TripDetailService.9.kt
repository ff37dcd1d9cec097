package com.solvatec.core.network.common.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

sealed class TripDetailService {

    @Serializable
    class AirService : TripDetailService() {
        companion object

        @Serializable
        class Route {
            companion object

            /**
             * airline defaults to null, so a segment still decodes when that key is absent.
             */
            @Serializable
            class Segment(
                private val airline: Airline? = null,
            ) {
                companion object

                /**
                 * JSON keys are PascalCase. With default Json settings, "CityCode" must be present
                 * but may be null, and "Code" and "Name" must be non-null strings, or decoding
                 * fails.
                 */
                @Serializable
                data class DepartureAirport(
                    @SerialName("CityCode") val cityCode: String?,
                    @SerialName("Code") val code: String,
                    @SerialName("Name") val name: String,
                )

                @Serializable
                data class ArrivalAirport(
                    @SerialName("CityCode") val cityCode: String?,
                    @SerialName("Code") val code: String,
                    @SerialName("Name") val name: String,
                )

                @Serializable
                data class MarketingAirline(
                    @SerialName("Code") val code: String,
                    @SerialName("Name") val name: String,
                )
            }
        }
    }
}
