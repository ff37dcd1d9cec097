/*
 * Models a train-detail reply for kotlinx.serialization. It pairs the search that was made with
 * one train, whose cars list tariffs carrying seat counts, a price block and a travel-policy
 * result. The same TravelPolicy type is used both for the whole train and for each tariff.
 */
package com.solvatec.core.network.specs.train.responses

import com.solvatec.core.network.common.mapping.ISO8601Serializer
import java.util.Date
import kotlinx.serialization.Serializable

@Serializable
data class TrainDetailResponse(
    val searchRequest: SearchRequest,
    val train: Train
) {
    /**
     * The query is echoed back here, with departureDate kept as a raw String rather than decoded
     * into a Date like the dates in Train.
     */
    @Serializable
    data class SearchRequest(
        val departureDate: String,
        val stationFrom: StationFrom,
        val stationTo: StationTo,
        val travellers: Int
    ) {
        /**
         * StationFrom and StationTo have the same fields but are separate types, so a value of one
         * can't be passed where the other is expected.
         */
        @Serializable
        data class StationFrom(
            val city: String,
            val code: String,
            val name: String
        )

        @Serializable
        data class StationTo(
            val city: String,
            val code: String,
            val name: String
        )
    }

    /**
     * Each Date is nullable and goes through ISO8601Serializer. stationFrom and stationTo here are
     * plain strings, not the station objects used in SearchRequest.
     */
    @Serializable
    data class Train(
        @Serializable(with = ISO8601Serializer::class)
        val arrivalDate: Date?,
        @Serializable(with = ISO8601Serializer::class)
        val arrivalDateLocal: Date?,
        val cars: List<Car>,
        @Serializable(with = ISO8601Serializer::class)
        val departureDate: Date?,
        @Serializable(with = ISO8601Serializer::class)
        val departureDateLocal: Date?,
        val route: List<String>,
        val stationFrom: String,
        val stationTo: String,
        val trainId: Int,
        val travelPolicy: TravelPolicy,
        val type: String
    ) {
        @Serializable
        data class Car(
            val number: String,
            val tariffs: List<Tariff>
        ) {
            /**
             * The field tariff spells out the full nested path, so it names the inner price class.
             */
            @Serializable
            data class Tariff(
                val carDetails: String,
                val classService: String,
                val id: Int,
                val seats: Seats,
                val services: List<String>?,
                val tariff: TrainDetailResponse.Train.Car.Tariff.Tariff,
                val travelPolicy: TravelPolicy,
                val type: String,
                val typeIndex: Int,
                val typeShow: String
            ) {
                @Serializable
                data class Seats(
                    val down: Int,
                    val freeCompartments: Int,
                    val undef: Int,
                    val up: Int
                )

                // Price block; nested under the same name as the enclosing tariff
                @Serializable
                data class Tariff(
                    val total: Float
                )
            }
        }

        /**
         * errors has a default of null, so a payload without that key still decodes, while apply
         * must always be present.
         */
        @Serializable
        data class TravelPolicy(
            val apply: Boolean,
            val errors: Map<String, String>? = null
        )
    }
}
