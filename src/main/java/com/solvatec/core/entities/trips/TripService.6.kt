package com.solvatec.core.entities.trips

import androidx.annotation.Keep
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@Keep
sealed class TripService {
    /**
     * No property has a default, so every key must be present in the JSON. One missing key fails
     * decoding of the whole trip service.
     */
    @Serializable
    @SerialName("air")
    data class Air(
        @SerialName("arrivalAt")
        val arrivalAt: AvnContractServiceDetailDate,
        @SerialName("departureAt")
        val departureAt: AvnContractServiceDetailDate,
        @SerialName("flightNumber")
        val flightNumber: String,
        @SerialName("price")
        val price: Int,
        @SerialName("currency")
        val currency: String,
        @SerialName("registrationAttIdList")
        val registrationAttIdList: List<String>,
        @SerialName("route")
        val route: Route,
        @SerialName("serviceId")
        val serviceId: String,
        @SerialName("voucherKey")
        val voucherKey: AirVoucherKey,
        @SerialName("voucherTravellers")
        val voucherTravellers: List<VoucherTraveller>,
    ) : TripService() {
        @Serializable
        data class VoucherTraveller(
            @SerialName("firstName")
            val firstName: String,
            @SerialName("lastName")
            val lastName: String,
            @SerialName("name")
            val name: String,
            @SerialName("patronymic")
            val patronymic: String?,
            @SerialName("surname")
            val surname: String
        )

        @Serializable
        data class Route(
            @SerialName("arrivalAirport")
            val arrivalAirport: ArrivalAirport,
            @SerialName("departureAirport")
            val departureAirport: Segment.DepartureAirport,
            @SerialName("segments")
            val segments: List<Segment>,
            @SerialName("serviceClass")
            val serviceClass: String?,
            @SerialName("validatingCompany")
            val validatingCompany: String,
        ) {
            @Serializable
            data class Segment(
                @SerialName("airCompanyCode")
                val airCompanyCode: String,
                @SerialName("aircraftCode")
                val aircraftCode: String,
                @SerialName("airportCodeFrom")
                val airportCodeFrom: String,
                @SerialName("airportCodeTo")
                val airportCodeTo: String,
                @SerialName("departureDateTimeMsk")
                val departureDateTimeMsk: String?,
                @SerialName("durationMin")
                val durationMin: Int,
                @SerialName("hasChangePlane")
                val hasChangePlane: Boolean,
                @SerialName("number")
                val number: String,
                val numberFirst: String,
                @SerialName("serviceClasses")
                val serviceClasses: List<String>?,
                @SerialName("technicalStopLocation")
                val technicalStopLocation: String?,
                @SerialName("technicalStopTime")
                val technicalStopTime: String?,
            ) {
                @Serializable
                data class DepartureAirport(
                    @SerialName("cityCode")
                    val cityCode: String?,
                    @SerialName("code")
                    val code: String,
                    @SerialName("name")
                    val name: String,
                )

            }
        }
    }

    /**
     * Chosen when the discriminator value is "custom".
     */
    @Serializable
    @SerialName("custom")
    data class Custom(
        @SerialName("name")
        val name: String,
        @SerialName("fileName")
        val fileName: String,
        @SerialName("priceDetails")
        val priceDetails: PriceDetails,
        @SerialName("voucherTravellers")
        val voucherTravellers: List<VoucherTravellers>
    ) : TripService() {

    }
}
