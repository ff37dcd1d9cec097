package com.solvatec.core.network.common.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonClassDiscriminator
import stg.datetime.calendar.Kalendar

/**
 * The "serviceType" JSON field picks the subclass by its SerialName, "Train" or "TaxiVoucher"; any
 * other value makes decoding throw.
 */
@Serializable
@JsonClassDiscriminator("serviceType")
sealed class TripServicePartResponse {
    @Serializable
    @SerialName("Train")
    data class Train(
        val carNumber: String,
        @Serializable(with = Kalendar.Companion.ISO8601Serializer::class)
        val checkInDate: Kalendar?,
        @Serializable(with = Kalendar.Companion.ISO8601Serializer::class)
        val checkOutDate: Kalendar?,
        @Serializable(with = Kalendar.Companion.ISO8601Serializer::class)
        val dateDeparture: Kalendar?,
        @Serializable(with = Kalendar.Companion.ISO8601Serializer::class)
        val dateArrive: Kalendar?,
        val priceDetails: PriceDetails,
        val stationArrive: String,
        val stationDepart: String,
        val trainNumber: String,
        val classService: String,
        val placeNumber: String,
        val carTypeDescription: String,
        val ticketNumber: String,
        val voucherTravellers: List<VoucherTraveller>,
    ) : TripServicePartResponse()

    /**
     * The voucher is private but is still read from and written to JSON.
     */
    @Serializable
    @SerialName("TaxiVoucher")
    class TaxiVoucher(
        private val voucher: Voucher,
    ) : TripServicePartResponse() {
        @Serializable
        data class Traveller(
            val name: String,
            val surname: String,
            val patronymic: String?,
        )

        /**
         * The payload key is the capitalised "CurrentAmount", unlike the other fields, so renaming
         * the property leaves the wire name unchanged.
         */
        @Serializable
        data class Voucher(
            @SerialName("CurrentAmount")
            val currentAmount: Double,
        )
    }
}
