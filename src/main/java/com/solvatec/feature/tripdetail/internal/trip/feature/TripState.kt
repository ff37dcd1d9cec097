/*
 * Holds the serializable screen state for one trip's detail view, with the loaded trip kept as a
 * nested Trip value.
 */
package com.solvatec.feature.tripdetail.internal.trip.feature

import com.solvatec.core.network.specs.trips.common.TripStatus
import com.solvatec.core.presentation.Operation
import com.solvatec.feature.tripdetail.common.Service
import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient
import stg.datetime.calendar.Kalendar

/**
 * Encoding skips tripDetail and decoding restores it as null, so a restored state keeps tripId,
 * the flags and the operation but needs its trip loaded again.
 */
@Serializable
data class TripState(
    val tripId: Long,

    // TODO: СДЕЛАТЬ ЭТИ ПОЛЯ СЕРИАЛИЗУЕМЫМИ!
    @Transient val tripDetail: Trip? = null,
    val isDemoMode: Boolean,
    val resultOperation: Boolean?,
    val tripDetailOperation: Operation<Unit, Unit>,
) {

    /**
     * Each of the four Kalendar dates goes through the ISO 8601 serializer, and any of them may be
     * null.
     */
    @Serializable
    data class Trip(
        val imageUrl: String,
        val title: String,
        @Serializable(with = Kalendar.Companion.ISO8601Serializer::class)
        val checkInDate: Kalendar?,
        @Serializable(with = Kalendar.Companion.ISO8601Serializer::class)
        val checkOutDate: Kalendar?,
        @Serializable(with = Kalendar.Companion.ISO8601Serializer::class)
        val dateOfCreate: Kalendar?,
        @Serializable(with = Kalendar.Companion.ISO8601Serializer::class)
        val dateOfChange: Kalendar?,
        val status: TripStatus,
        val services: List<Service>,
        val totalAmount: Float,
    )
}
