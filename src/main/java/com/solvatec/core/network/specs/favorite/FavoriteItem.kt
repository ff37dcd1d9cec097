package com.solvatec.core.network.specs.favorite

import com.solvatec.core.network.common.dto.AirClass
import kotlin.time.Duration
import kotlinx.datetime.LocalDateTime
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import stg.datetime.serialization.DurationSerializerFromSeconds
import stg.datetime.serialization.LocalDateTimeISO8601Serializer

@Serializable
sealed class FavoriteItem {
    /**
     * This name, not the class name, is the discriminator value that selects this subtype when a
     * FavoriteItem is decoded polymorphically.
     */
    @SerialName("Air")
    @Serializable
    data class Air(
        @SerialName("Class")
        val airClass: AirClass,
        @SerialName("IsDirect")
        val isDirect: Boolean,
        @SerialName("Duration")
        @Serializable(DurationSerializerFromSeconds::class)
        val duration: Duration,
        @SerialName("Id")
        val id: Long,
        @SerialName("LastTripDate")
        @Serializable(LocalDateTimeISO8601Serializer::class)
        val lastTripDate: LocalDateTime,
        @SerialName("Routes")
        val routes: List<Route>,
    ) : FavoriteItem() {
        /**
         * Code and Name keys are required, since neither property has a default.
         */
        @Serializable
        data class AirPort(
            @SerialName("Code")
            val code: String,
            @SerialName("Name")
            val name: String,
        )
        /**
         * Unlike Air, these properties have no SerialName, so their JSON keys are the camelCase
         * property names and not PascalCase.
         */
        @Serializable
        data class Route(
            val duration: Duration,
            val date: LocalDateTime,
            val arrival: AirPort,
            val departure: AirPort,
            val segments: List<SegmentBase>,
        )
    }

}
