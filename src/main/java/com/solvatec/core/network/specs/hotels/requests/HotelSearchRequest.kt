/*
 * Holds the parameters of a hotel search as a serializable value: region id, check-in and
 * check-out dates, optional times and guest count.
 */
package com.solvatec.core.network.specs.hotels.requests

import kotlinx.datetime.LocalDate
import kotlinx.datetime.LocalTime
import kotlinx.serialization.Serializable
import stg.datetime.serialization.LocalTimeSerializer

/**
 * The two times use the explicit LocalTimeSerializer, while the dates use their default
 * serialization.
 */
@Serializable
data class HotelSearchRequest(
    val regionSearchId: String?,
    val checkinDate: LocalDate,
    val checkoutDate: LocalDate,
    @Serializable(with = LocalTimeSerializer::class)
    val checkinTime: LocalTime?,
    @Serializable(with = LocalTimeSerializer::class)
    val checkoutTime: LocalTime?,
    val guestsCount: Int,
)
