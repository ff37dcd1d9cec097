package com.solvatec.core.network.common.dto

import com.solvatec.core.network.common.mapping.ISO8601Serializer
import java.util.Date
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
sealed class TripDetailService {

    /**
     * Represents transfer service details.
     *
     * @property capacity The capacity of the transfer.
     * @property carClass The class of the car for the transfer.
     * @property carModel The model of the car for the transfer.
     * @property checkInDate The check-in date for the transfer.
     * @property checkOutDate The check-out date for the transfer.
     * @property dateArrival The arrival date of the transfer.
     * @property dateDeparture The departure date of the transfer.
     * @property destinationAddress The destination address for the transfer.
     * @property endPlace The end place details for the transfer.
     * @property priceDetails The price details for the transfer.
     * @property startPlace The start place details for the transfer.
     * @property voucherTravellers The list of travellers associated with the transfer voucher.
     */
    @Serializable
    data class TransferService(
        @SerialName("Capacity") val capacity: Int,
        @SerialName("CarClass") val carClass: CarClass?,
        @SerialName("CarModel") val carModel: List<String>?,
        @SerialName("CheckinDate") @Serializable(ISO8601Serializer::class) val checkInDate: Date?,
        @SerialName("CheckoutDate") @Serializable(ISO8601Serializer::class) val checkOutDate: Date?,
        @SerialName("DateArrival") val dateArrival: String,
        @SerialName("DateDeparture") val dateDeparture: String,
        @SerialName("DestinationAddress") val destinationAddress: String?,
        @SerialName("EndPlace") val endPlace: EndPlace,
        @SerialName("PriceDetails") val priceDetails: PriceDetails,
        @SerialName("StartPlace") val startPlace: StartPlace,
        @SerialName("VoucherTravellers") val voucherTravellers: List<VoucherTraveller>
    ) : TripDetailService() {
        /**
         * Represents the end place details for a transfer service.
         *
         * @property address The address of the end place.
         * @property city The city of the end place.
         * @property country The country of the end place.
         * @property name The name of the end place.
         * @property place The place of the end point for the transfer.
         */
        @Serializable
        data class EndPlace(
            @SerialName("City") val city: String?,
            @SerialName("Country") val country: String?,
            @SerialName("Name") val name: String?,
            @SerialName("Address") val address: String?,
            @SerialName("Place") val place: String?
        )
    }
}
