package com.solvatec.core.network.specs.favorite

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Sealed and serializable, so kotlinx.serialization tags each subclass with its serial name under
 * the Json class discriminator.
 */
@Serializable
sealed class FavoriteItem {

    /**
     * "Train" is that tag on the wire, so changing it breaks decoding. Only trainName may be
     * missing from input; any other missing key fails decoding.
     */
    @Serializable
    @SerialName("Train")
    data class Train(
        @SerialName("ArrivalDate")
        val arrivalDate: Date,
        @SerialName("ArrivalDateLocal")
        val arrivalDateLocal: Date,
        @SerialName("CodeStationFrom")
        val codeStationFrom: String,
        @SerialName("CodeStationTo")
        val codeStationTo: String,
        @SerialName("DepartureDate")
        val departureDate: Date,
        @SerialName("DepartureDateLocal")
        val departureDateLocal: Date,
        @SerialName("ProviderName")
        val providerName: String,
        @SerialName("StationFrom")
        val stationFrom: String,
        @SerialName("StationTo")
        val stationTo: String,
        @SerialName("TrainId")
        val trainId: Int,
        @SerialName("TrainName")
        val trainName: String="",
        @SerialName("TrainNumber")
        val trainNumber: String,
        @SerialName("TrainNumberLocal")
        val trainNumberLocal: String,
        @SerialName("TravelTime")
        val travelTime: String
    ) : FavoriteItem()

}
