package com.solvatec.core.network.specs.trips.responses.new_trip

import kotlinx.datetime.DateTimePeriod
import kotlinx.datetime.LocalDateTime
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonClassDiscriminator
import stg.datetime.serialization.DatePeriodSerializerDaysHours
import stg.datetime.serialization.LocalDateTimeISO8601Serializer

/**
 * The JSON field "serviceType" picks the subclass by its SerialName, so "TaxiVoucher" and "Train"
 * must match the server's values exactly.
 */
@Serializable
@JsonClassDiscriminator("serviceType")
sealed class NewTripServicePartResponse {

    /**
     * This subclass declares no properties, so a TaxiVoucher part deserializes with no data. The
     * nested Voucher types are only declarations here.
     */
    @SerialName("TaxiVoucher")
    @Serializable
    class TaxiVoucher: NewTripServicePartResponse() {
        @Serializable
        class Voucher(
            val id: Long,
        ) {
            @Serializable
            class Operation(
                val id: Long,
                val route: List<Route>,
            ) {
                /**
                 * Keys here are capitalized, unlike the rest of this response, and must match the
                 * payload's casing exactly.
                 */
                @Serializable
                data class Route(
                    @SerialName("Address") val address: Address,
                    @SerialName("City") val city: String,
                    @SerialName("Country") val country: String,
                    @SerialName("Id") val id: Long,
                ) {
                    @Serializable
                    data class Address(
                        @SerialName("Number") val number: String,
                        @SerialName("Street") val street: String,
                    )
                }
            }
        }
    }

    /**
     * The nullable dates have no defaults, so each key must still be present, even if its value is
     * null.
     */
    @SerialName("Train")
    @Serializable
    class Train(
        @Serializable(LocalDateTimeISO8601Serializer::class)
        val cancellationDate: LocalDateTime?,
        val carNumber: String,
        @Serializable(LocalDateTimeISO8601Serializer::class)
        val checkInDate: LocalDateTime?,
        @Serializable(LocalDateTimeISO8601Serializer::class)
        val checkOutDate: LocalDateTime?,
        @Serializable(LocalDateTimeISO8601Serializer::class)
        val dateDeparture: LocalDateTime?,
        @Serializable(LocalDateTimeISO8601Serializer::class)
        val dateArrive: LocalDateTime?,
        val placesInfo: List<PlaceDto>,
        val priceDetails: PriceDetails,
        val stationArrive: String,
        val stationDepart: String,
        val trainNumber: String,
        val classService: String,
        val placeNumber: String,
        val carTypeDescription: String,
        @Serializable(DatePeriodSerializerDaysHours::class)
        val travelTime: DateTimePeriod,
        val ticketNumber: String,
        val voucherTravellers: List<VoucherTraveller>,
        val nonRefundable: Boolean,
    ) : NewTripServicePartResponse()
}
