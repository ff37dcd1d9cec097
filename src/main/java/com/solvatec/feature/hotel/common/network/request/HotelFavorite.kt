/*
 * Defines the JSON body for adding a hotel favorite, with PascalCase keys mapped to camelCase
 * properties through @SerialName.
 */
package com.solvatec.feature.hotel.common.network.request

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The class-level name "Hotel" takes effect only where kotlinx.serialization writes a type name,
 * such as in polymorphic encoding.
 */
@Serializable
@SerialName("Hotel")
data class HotelFavorite(
    @SerialName("ClassificatorId")
    val classificatorId: Long,

    @SerialName("Name")
    val name: String,

    @SerialName("Address")
    val address: String,

    @SerialName("Latitude")
    val latitude: Double,

    @SerialName("Longitude")
    val longitude: Double,

    @SerialName("DistanceFromCenter")
    val distanceFromCenter: Double,

    @SerialName("Stars")
    val stars: Int,

    @SerialName("IsSmartHotel")
    val isSmartHotel: Boolean,

    @SerialName("RegionId")
    val regionId: Long,
)
