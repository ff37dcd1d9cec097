/*
 * Serializable hotel record with an id, guest and room counts, a region flag, a name and check-in
 * and check-out times.
 */
package com.solvatec.core.network.specs.hotels.responses

import kotlinx.datetime.LocalDateTime
import kotlinx.serialization.Serializable
import stg.datetime.serialization.LocalDateTimeISO8601Serializer

/**
 * Both dates go through the ISO 8601 serializer, so their JSON values must be ISO 8601 text.
 */
@Serializable
data class HistoryHotelPartResponse(
    val id: Long,
    val guestsCount: Int,
    val roomCount: Int,
    val isRegion: Boolean,
    val name: String,
    @Serializable(with = LocalDateTimeISO8601Serializer::class)
    val checkinDate: LocalDateTime,
    @Serializable(with = LocalDateTimeISO8601Serializer::class)
    val checkoutDate: LocalDateTime,
)
