/*
 * Holds the serializable request for starting a hotel search in one region: stay dates, optional
 * check-in and check-out times, and guest, room and traveller counts.
 */
package com.solvatec.core.network.specs.hotels.requests

import kotlinx.datetime.LocalDate
import kotlinx.datetime.LocalTime
import kotlinx.serialization.Serializable
import stg.datetime.serialization.LocalTimeSerializer

/**
 * Only the two nullable time fields use LocalTimeSerializer; the dates keep kotlinx-datetime's
 * default serialization.
 */
@Serializable
data class StartSearchByRegionRequest(
    val checkinDate: LocalDate,
    @Serializable(LocalTimeSerializer::class)
    val checkinTime: LocalTime?,
    val checkoutDate: LocalDate,
    @Serializable(LocalTimeSerializer::class)
    val checkoutTime: LocalTime?,
    val regionId: Long,
    val guestsCount: Int,
    val roomCount: Int,
    val travellersCount: Int
)
