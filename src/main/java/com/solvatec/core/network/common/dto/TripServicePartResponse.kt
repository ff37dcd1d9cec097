/*
 * Models trip service parts as a sealed hierarchy decoded with kotlinx.serialization, where the
 * JSON field "serviceType" selects the subclass whose SerialName matches its value. Each subclass
 * describes one kind of booked service and usually shares the PriceDetails and VoucherTraveller
 * types declared at the top level. Dates go through Kalendar serializers named on each property.
 * The Type enum at the end lists service type strings, including several that have no subclass
 * here.
 */
package com.solvatec.core.network.common.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonClassDiscriminator
import stg.datetime.calendar.Kalendar

/**
 * The discriminator is read from the payload and is not a constructor property, so subclasses must
 * not declare a field named serviceType.
 */
@Serializable
@JsonClassDiscriminator("serviceType")
sealed class TripServicePartResponse {
    /**
     * Selected when serviceType is "AeroExpress". Its tariff type is carried both on the ticket
     * and on the trip.
     */
    @Serializable
    @SerialName("AeroExpress")
    data class AeroExpress(
        @Serializable(with = Kalendar.Companion.ISO8601Serializer::class)
        val checkInDate: Kalendar?,
        val city: String,
        val name: String,
        val priceDetails: PriceDetails,
        val ticket: Ticket,
        val trip: Trip,
        val voucherTravellers: List<VoucherTraveller>
    ) : TripServicePartResponse() {
        @Serializable
        data class Ticket(
            val id: String,
            val tariffType: TariffType,
        )

        @Serializable
        data class Trip(
            val airport: String,
            val direction: String,
            val tariffType: TariffType,
        )
    }

    /**
     * Holds flights as a list of routes, each with its own segments. Both date properties are
     * nullable, but the keys are still declared without defaults.
     */
    @Serializable
    @SerialName("Air")
    data class Air(
        @Serializable(with = Kalendar.Companion.ISO8601Serializer::class)
        val checkInDate: Kalendar?,
        @Serializable(with = Kalendar.Companion.ISO8601Serializer::class)
        val checkOutDate: Kalendar?,
        val priceDetails: PriceDetails,
        val routes: List<Route>,
        val voucherTravellers: List<VoucherTraveller>,
        val ticketsExtended: List<TicketsExtended>,
        val fare: Fare?,
    ) : TripServicePartResponse() {
        /**
         * Most flags are nullable FareStatus values, so an absent status stays distinct from a
         * negative one. The place counts and bonus text are required strings.
         */
        @Serializable
        data class Fare(
            val name: String,
            val isCarryonIncluded: FareStatus?,
            val carryonPlaces: String,
            val isBaggageIncluded: FareStatus?,
            val baggagePlaces: String,
            val isTicketRefundable: FareStatus?,
            val isTicketRefundableAfterDeparture: FareStatus?,
            val isTicketChangeable: FareStatus?,
            val isTicketChangeableAfterDeparture: FareStatus?,
            val canRegistrationSeat: FareStatus?,
            val isBusinessHallIncluded: FareStatus?,
            val airlineBonusInformation: String,
            val canUpgradeRate: FareStatus?,
        ) {
        }

        @Serializable
        data class Route(val segments: List<Segment>) {
            /**
             * Marketing, operating and plain airline are three separate objects, and the payload
             * must supply each one.
             */
            @Serializable
            data class Segment(
                val aircraftName: String,
                val flightNumber: String,
                val airline: Airline,
                val marketingAirline: Airline,
                val operatingAirline: Airline,
                val arrivalAirport: Airport,
                val arrivalCity: String,
                val arrivalCountry: String,
                @Serializable(with = Kalendar.Companion.ISO8601Serializer::class)
                val arrivalDate: Kalendar?,
                val arrivalTerminal: String,
                val departureAirport: Airport,
                val departureCity: String,
                val departureCountry: String,
                @Serializable(with = Kalendar.Companion.ISO8601Serializer::class)
                val departureDate: Kalendar?,
                val departureTerminal: String,
            ) {
                /**
                 * Segment's airport and airline properties resolve to these innermost nested
                 * classes, not to the same-named classes declared at the Route and Air level.
                 */
                @Serializable
                data class Airport(
                    val code: String,
                    val name: String,
                )

                @Serializable
                data class Airline(
                    val code: String,
                    val name: String,
                )
            }

            @Serializable
            data class Airport(
            val code: String,
            val name: String,
        )
        }

        @Serializable
        data class Airline(
            val code: String,
            val name: String,
        )
    

        /**
         * Unlike the other dates in this file, the void limit is non-null and uses the UTC variant
         * of the Kalendar serializer.
         */
        @Serializable
        data class TicketsExtended(
            val num: String,
            @Serializable(with = Kalendar.Companion.ISO8601SerializerUTC::class)
            val voidTimeLimitUTC: Kalendar,
            val voidUntilEndOfDay: Boolean,
        )
    }

    /**
     * Nested in the sealed class but not extending it, so it is a plain shared type rather than a
     * polymorphic subtype. Only the surname is guaranteed non-null.
     */
    @Serializable
    data class VoucherTraveller(
        val name: String?,
        val patronymic: String?,
        val surname: String,
    )
    /**
     * A single Float total, shared by every subclass except TaxiVoucher.
     */
    @Serializable
    data class PriceDetails(
        val total: Float
    )

    /**
     * Its only service-specific data are the name and the attached file name.
     */
    @Serializable
    @SerialName("Custom")
    data class Custom(
        val name: String,
        val fileName: String,
        val priceDetails: PriceDetails,
        val voucherTravellers: List<VoucherTraveller>
    ) : TripServicePartResponse()

    /**
     * Breakfast is the only property in the hierarchy with a default, so a payload may leave it
     * out. Every other property needs its key present.
     */
    @Serializable
    @SerialName("Hotel")
    data class Hotel(
        val breakfast: Boolean? = null,
        @Serializable(with = Kalendar.Companion.ISO8601Serializer::class) val checkInDate: Kalendar?,
        @Serializable(with = Kalendar.Companion.ISO8601Serializer::class) val checkOutDate: Kalendar?,
        val city: String,
        val name: String,
        val priceDetails: PriceDetails,
        val hotel: HotelData,
        val room: Room,
        val voucherTravellers: List<VoucherTraveller>,
    ) : TripServicePartResponse() {
        /**
         * Maps the payload keys "checkinTime" and "checkoutTime" onto camel-cased properties, and
         * keeps both times as raw strings rather than Kalendar.
         */
        @Serializable
        data class HotelData(
            val address: String,
            @SerialName("checkinTime")
            val checkInTime: String,
            @SerialName("checkoutTime")
            val checkOutTime: String,
            val name: String,
            val stars: Int?
        )

        /**
         * Holds the free cancellation deadline as a nullable date, and the image as a plain
         * string.
         */
        @Serializable
        data class Room(
            val image: String,
            val category: String,
            @Serializable(with = Kalendar.Companion.ISO8601Serializer::class)
            val freeCancellation: Kalendar?
        )
    }

    /**
     * Carries two pairs of dates, check-in/check-out and departure/arrival, and each is decoded
     * separately and may be null.
     */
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
     * Has no PriceDetails or voucherTravellers. The money comes from the reserved amount and the
     * optional voucher's current amount, and the traveller comes from ReserveData.
     */
    @Serializable
    @SerialName(value = "TaxiVoucher")
    data class TaxiVoucher(
        val reserveData: ReserveData,
        val voucherId: Long,
        val voucher: Voucher?
    ) : TripServicePartResponse() {
        /**
         * Both ends of the reservation window are non-null, so the payload must supply both dates.
         */
        @Serializable
        data class ReserveData(
            val amount: Double,
            val classes: List<TaxiType>,
            @Serializable(with = Kalendar.Companion.ISO8601Serializer::class)
            val endDate: Kalendar,
            @Serializable(with = Kalendar.Companion.ISO8601Serializer::class)
            val startDate: Kalendar,
            val traveller: Traveller
        )
    

        /**
         * Differs from VoucherTraveller in that name is required here and only patronymic may be
         * null.
         */
        @Serializable
        data class Traveller(
            val name: String,
            val surname: String,
            val patronymic: String?,
        )

        /**
         * The payload key is capitalised as "CurrentAmount".
         */
        @Serializable
        data class Voucher(
            @SerialName("CurrentAmount")
            val currentAmount: Double,
        )
    }

    /**
     * Declared as a plain class rather than a data class, so it gets no generated equals,
     * hashCode, toString or copy. Two decoded instances compare by identity.
     */
    @Serializable
    @SerialName("Transfer")
    class Transfer(
        @Serializable(with = Kalendar.Companion.ISO8601Serializer::class)
        val checkInDate: Kalendar?,
        @Serializable(with = Kalendar.Companion.ISO8601Serializer::class)
        val checkOutDate: Kalendar?,
        val city: String,
        val dateArrival: String?,
        val destinationAddress: String,
        val endPlace: Place,
        val priceDetails: PriceDetails,
        val startPlace: Place,
        val voucherTravellers: List<VoucherTraveller>,
        val capacity: Int,
        // Unknown or missing car classes decode to null
        @Serializable(with = CarClass.Companion.NullableSerializer::class)
        val carClass: CarClass?,
    ) : TripServicePartResponse() {
        /**
         * Used for both startPlace and endPlace.
         */
        @Serializable
        data class Place(
            val name: String,
            val address: String,
        )
    }

    /**
     * Seven constants share their serial names with the subclasses above. FlightCertificate,
     * VipHall, AirAdditionalService, MICE and Bus have no matching subclass in this hierarchy.
     */
    @Serializable
    enum class Type {
        @SerialName("Air")
        AIR,

        @SerialName("Hotel")
        HOTEL,

        @SerialName("Transfer")
        TRANSFER,

        @SerialName("Train")
        TRAIN,

        @SerialName("Custom")
        CUSTOM,

        @SerialName("AeroExpress")
        AEROEXPRESS,

        @SerialName("FlightCertificate")
        FLIGHT_CERTIFICATE,

        @SerialName("TaxiVoucher")
        TAXI_VOUCHER,

        @SerialName("VipHall")
        VIP_HALL,

        @SerialName("AirAdditionalService")
        AIR_ADDITIONAL_SERVICE,

        /**
         * Without a SerialName, this constant is encoded under its own name, "MICE".
         */
        MICE,

        @SerialName("Bus")
        BUS
    }
}
