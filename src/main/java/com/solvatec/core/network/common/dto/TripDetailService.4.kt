package com.solvatec.core.network.common.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

sealed class TripDetailService {

    /**
     * The JSON keys are PascalCase. The three lists are non-null, so a null or missing list fails
     * decoding. Fare may be null, but its key is still required because it has no default. Dates
     * stay as raw strings.
     */
    @Serializable
    data class AirService(
        @SerialName("CheckinDate")
        val checkInDate: String,
        @SerialName("CheckoutDate")
        val checkOutDate: String,
        @SerialName("PriceDetails")
        val priceDetails: PriceDetails,
        @SerialName("Fare")
        val fare: Fare?,
        @SerialName("Routes")
        val routes: List<Route>,
        @SerialName("Tickets")
        val tickets: List<String>,
        @SerialName("VoucherTravellers")
        val voucherTravellers: List<VoucherTraveller>
    ) : TripDetailService() {

        /**
         * These keys match the property names exactly. Only the two isTicketChangeable fields have
         * defaults, so they alone may be absent. The other keys must be present, even if their
         * value is null.
         */
        @Serializable
        data class Fare(
            val name: String?,
            @Serializable(with = FareStatus.Companion.NullableSerializer::class)
            val isCarryonIncluded: FareStatus?,
            val carryonPlaces: String?,
            @Serializable(with = FareStatus.Companion.NullableSerializer::class)
            val isBaggageIncluded: FareStatus?,
            val baggagePlaces: String?,
            @Serializable(with = FareStatus.Companion.NullableSerializer::class)
            val canBuyBaggage: FareStatus?,
            @Serializable(with = FareStatus.Companion.NullableSerializer::class)
            val isTicketRefundable: FareStatus?,
            @Serializable(with = FareStatus.Companion.NullableSerializer::class)
            val isTicketRefundableAfterDeparture: FareStatus?,
            @Serializable(with = FareStatus.Companion.NullableSerializer::class)
            val isTicketChangeable: FareStatus? = null,
            @Serializable(with = FareStatus.Companion.NullableSerializer::class)
            val isTicketChangeableAfterDeparture: FareStatus? = null,
            @Serializable(with = FareStatus.Companion.NullableSerializer::class)
            val canRegistrationSeat: FareStatus?,
            @Serializable(with = FareStatus.Companion.NullableSerializer::class)
            val isBusinessHallIncluded: FareStatus?,
            @Serializable(with = FareStatus.Companion.NullableSerializer::class)
            val haveInternetAccess: FareStatus?,
            @Serializable(with = FareStatus.Companion.NullableSerializer::class)
            val isPriorityRegistration: FareStatus?,
            @Serializable(with = FareStatus.Companion.NullableSerializer::class)
            val isPriorityBaggageReception: FareStatus?,
            val airlineBonusInformation: String?,
            @Serializable(with = FareStatus.Companion.NullableSerializer::class)
            val canUpgradeRate: FareStatus?
        )
    }
}
