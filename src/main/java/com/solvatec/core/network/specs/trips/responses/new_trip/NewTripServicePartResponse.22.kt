package com.solvatec.core.network.specs.trips.responses.new_trip

import kotlinx.datetime.DateTimePeriod
import kotlinx.datetime.LocalDateTime
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonClassDiscriminator

@Serializable
@JsonClassDiscriminator(
    discriminator = "serviceType"
)
sealed class NewTripServicePartResponse {
    // A rail journey with its dates, stations, seats, prices and vouchers.
    @Serializable
    @SerialName("Train")
    data class Train(
        val cancellationDate: LocalDateTime?,
        val carNumber: String,
        val checkInDate: LocalDateTime?,
        val checkOutDate: LocalDateTime?,
        val dateDeparture: LocalDateTime?,
        val dateArrive: LocalDateTime?,
        val placesInfo: List<PlaceDto>,
        val priceDetails: PriceDetails,
        val stationArrive: String,
        val stationDepart: String,
        val trainNumber: String,
        val classService: String,
        val placeNumber: String,
        val carTypeDescription: String,
        val travelTime: DateTimePeriod,
        val ticketNumber: String,
        val voucherTravellers: List<VoucherTraveller>,
        val nonRefundable: Boolean,
    ) : NewTripServicePartResponse()
}
