/*
 * Holds a trip's details for kotlinx.serialization, with four Kalendar dates read and written as
 * ISO 8601 text and its items mapped to the serialized orderItems key.
 */
package com.solvatec.core.network.specs.trips.responses

import com.solvatec.core.network.common.mapping.OptionalSerializable
import com.solvatec.core.network.specs.trips.common.TripStatus
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import stg.datetime.calendar.Kalendar
import stg.datetime.calendar.Kalendar.Companion.ISO8601Serializer

/**
 * Each tripItems element is wrapped in OptionalSerializable, so callers get the wrapper rather
 * than TripDetailItemPartResponse directly.
 */
@Serializable
data class TripDetailResponse(
    val tripId: Int,
    @Serializable(ISO8601Serializer::class)
    val checkInDate: Kalendar,
    @Serializable(ISO8601Serializer::class)
    val checkOutDate: Kalendar,
    @Serializable(ISO8601Serializer::class)
    val date: Kalendar,
    @Serializable(ISO8601Serializer::class)
    val lastChangeDate: Kalendar,
    val name: String,
    val status: TripStatus,
    val totalAmount: Float,
    @SerialName("orderItems") val tripItems: List<OptionalSerializable<TripDetailItemPartResponse>>
)
