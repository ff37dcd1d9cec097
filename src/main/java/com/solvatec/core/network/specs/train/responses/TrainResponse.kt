/*
 * Holds the kotlinx.serialization model of a train response: a response id and an optional list of
 * trains, each with its cars, a minimal cost and a travel policy. Every date field is nullable and
 * is decoded through ISO8601Serializer into java.util.Date.
 */
package com.solvatec.core.network.specs.train.responses

import com.solvatec.core.network.common.mapping.ISO8601Serializer
import java.util.Date

@kotlinx.serialization.Serializable
data class TrainResponse(
    val id: String,
    val trains: List<Train>?,
) {
    @kotlinx.serialization.Serializable
    data class Train(
        @kotlinx.serialization.Serializable(ISO8601Serializer::class) val arrivalDate: Date?,
        @kotlinx.serialization.Serializable(ISO8601Serializer::class) val arrivalDateLocal: Date?,
        val cars: List<Car>,
        @kotlinx.serialization.Serializable(ISO8601Serializer::class) val departureDate: Date?,
        @kotlinx.serialization.Serializable(ISO8601Serializer::class) val departureDateLocal: Date?,
        val route: List<String>,
        val stationFrom: String,
        val stationTo: String,
        val trainId: Int,
        val trainName: String,
        val trainNumber: String,
        val travelPolicy: TravelPolicy,
        @kotlinx.serialization.Serializable(ISO8601Serializer::class) val travelTime: Date?
    ) {

        /**
         * None of these fields has a default, so each must be in the payload or decoding fails.
         */
        @kotlinx.serialization.Serializable
        data class Car(
            val freePlaces: Int,
            val minimalCost: MinimalCost,
            val type: String,
            val typeIndex: Int
        )

        @kotlinx.serialization.Serializable
        data class MinimalCost(
            val total: Float
        )

        /**
         * The default on errors lets payloads without that key still decode, leaving it null.
         */
        @kotlinx.serialization.Serializable
        data class TravelPolicy(
            val apply: Boolean,
            val errors: Map<String, String>? = null,
        )
    }
}
