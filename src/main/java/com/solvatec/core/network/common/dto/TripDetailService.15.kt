package com.solvatec.core.network.common.dto

import com.solvatec.core.network.common.mapping.ISO8601Serializer
import java.util.Date
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
sealed class TripDetailService {

    /**
     * Check-in, check-out and travel time are parsed as ISO 8601 and may be null, while arrival
     * and departure stay raw strings. Non-null fields have no defaults, so a missing key fails
     * decoding.
     */
    @Serializable
    data class TrainService(
        @SerialName("CarNumber") val carNumber: String,
        @SerialName("CarTypeDescription") val carTypeDescription: String,
        @Serializable(with = ISO8601Serializer::class)
        @SerialName("CheckinDate") val checkInDate: Date?,
        @Serializable(with = ISO8601Serializer::class)
        @SerialName("CheckoutDate") val checkoutDate: Date?,
        @SerialName("City") val city: String,
        @SerialName("ClassService") val classService: String,
        @SerialName("DateArrive") val dateArrive: String,
        @SerialName("DateDeparture") val dateDeparture: String,
        @SerialName("PlaceNumber") val placeNumber: String,
        @SerialName("PriceDetails") val priceDetails: PriceDetailsTrain,
        @SerialName("StationArrive") val stationArrive: String,
        @SerialName("StationDepart") val stationDepart: String,
        @SerialName("TicketNumber") val ticketNumber: String,
        @SerialName("TrainNumber") val trainNumber: String,
        @Serializable(with = ISO8601Serializer::class)
        @SerialName("TravelTime") val travelTime: Date?,
        @SerialName("VoucherTravellers") val voucherTravellers: List<VoucherTravellerTrain>
    ) : TripDetailService() {

        /**
         * Float holds about seven significant digits, so large totals can lose kopecks or cents.
         */
        @Serializable
        data class PriceDetailsTrain(
            @SerialName("Total") val total: Float
        )

    }

}
