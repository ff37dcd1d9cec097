/*
 * Describes a bookable place, either a region in a country or a hotel in a city, with optional
 * stay dates and guest and room counts. Being sealed and serializable, its encoded form records
 * which variant it holds.
 */
package com.solvatec.feature.hotel.common.entities

import kotlinx.datetime.LocalDateTime
import kotlinx.serialization.Serializable

@Serializable
sealed class PlaceInfo {
    abstract val id: Long
    abstract val name: String
    /**
     * Both variants default every stay field to null, so a place can exist before dates or counts
     * are chosen.
     */
    abstract val checkIn: LocalDateTime?
    abstract val checkOut: LocalDateTime?
    abstract val guestCount: Int?
    abstract val roomCount: Int?

    @Serializable
    data class Region(
        override val id: Long,
        override val name: String,
        val countryName: String,
        override val checkIn: LocalDateTime? = null,
        override val checkOut: LocalDateTime? = null,
        override val guestCount: Int? = null,
        override val roomCount: Int? = null,
    ) : PlaceInfo()

    /**
     * Differs from Region only in carrying cityName instead of countryName.
     */
    @Serializable
    data class Hotel(
        override val id: Long,
        override val name: String,
        val cityName: String,
        override val checkIn: LocalDateTime? = null,
        override val checkOut: LocalDateTime? = null,
        override val guestCount: Int? = null,
        override val roomCount: Int? = null,
    ) : PlaceInfo()
}
