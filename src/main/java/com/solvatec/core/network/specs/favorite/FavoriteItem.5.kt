package com.solvatec.core.network.specs.favorite

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
sealed class FavoriteItem {

    /**
     * Property names are the JSON keys as written. trainName is the only field here that may be
     * absent, and it then decodes as "".
     */
    @SerialName("Train")
    @Serializable
    class Train(
        val arrivalDate: Date,
        val arrivalDateLocal: Date,
        val codeStationFrom: String,
        val codeStationTo: String,
        val departureDate: Date,
        val departureDateLocal: Date,
        val providerName: String,
        val stationFrom: String,
        val stationTo: String,
        val trainId: Int,
        val trainName: String = "",
        val trainNumber: String,
        val trainNumberLocal: String,
        val travelTime: String
    ) : FavoriteItem()

    /**
     * Hotel alone maps properties to PascalCase keys. It is a data class, so equals compares its
     * fields, while the other variants compare by identity.
     */
    @SerialName("Hotel")
    @Serializable
    data class Hotel(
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
        @SerialName("Amenities")
        val amenities: Amenities,
        @SerialName("Type")
        val type: String,
        @SerialName("IsSmartHotel")
        val isSmartHotel: Boolean,
        @SerialName("RegionId")
        val regionId: Long
    ) : FavoriteItem() {

        @Serializable
        data class Amenities(
            @SerialName("Bath")
            val bath: Boolean,
            @SerialName("Breakfast")
            val breakfast: Boolean,
            @SerialName("Meal")
            val meal: Boolean,
            @SerialName("Fitness")
            val fitness: Boolean,
            @SerialName("Internet")
            val internet: Boolean,
            @SerialName("Parking")
            val parking: Boolean,
            @SerialName("Pool")
            val pool: Boolean
        )
    }

    @SerialName("FlightFromTo")
    @Serializable
    class PlaneFromTo(
        val fromCode: String,
        val fromName: String,
        val pointToId: PointType,
        val toCode: String,
        val toName: String
    ) : FavoriteItem()

    /**
     * Keys follow the Kotlin names exactly, including depaterDate, so renaming a property changes
     * the wire format.
     */
    @SerialName("FlightFromToWithDateFly")
    @Serializable
    class PlaneFromToWithDateFly(
        val fromCode: String,
        val fromName: String,
        val pointToId: PointType,
        val toCode: String,
        val toName: String,
        val fromId: Long,
        val toId: Long,
        val depaterDate: Date
    ) : FavoriteItem()

    @SerialName("FlightDirection")
    @Serializable
    class PlaneDirection(
        val fromId: Long,
        val toId: Long,
        val name: String
    ) : FavoriteItem()
}
