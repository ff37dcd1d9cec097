/*
 * Serializable hotel search parameters for a region: stay dates with optional times, guest and
 * room counts, and the place.
 */
package com.solvatec.feature.hotel.common.entities

import kotlinx.datetime.LocalDate
import kotlinx.datetime.LocalTime
import kotlinx.datetime.serializers.LocalDateIso8601Serializer
import kotlinx.datetime.serializers.LocalTimeIso8601Serializer
import kotlinx.serialization.Serializable

/**
 * Dates and times use the kotlinx-datetime ISO 8601 serializers, so they are encoded as text. Null
 * times stay null, and PlaceInfo must itself be serializable.
 */
@Serializable
data class SearchByRegionInfo(
    @Serializable(with = LocalDateIso8601Serializer::class)
    val checkInDate: LocalDate,
    @Serializable(with = LocalTimeIso8601Serializer::class)
    val checkInTime: LocalTime?,
    @Serializable(with = LocalDateIso8601Serializer::class)
    val checkOutDate: LocalDate,
    @Serializable(with = LocalTimeIso8601Serializer::class)
    val checkOutTime: LocalTime?,
    val guestsCount: Int,
    val place: PlaceInfo,
    val roomsCount: Int,
)
