/*
 * Models one service of a trip as immutable serializable data. Service holds an id, an optional
 * status with its explanation, a price and exactly one TripService variant that describes the
 * booked item. kotlinx.serialization writes the variant with a type discriminator next to its
 * fields, so on decoding the sealed hierarchy decides which concrete shape the input must match.
 * Air services nest a fare, routes of segments and extended tickets, while the other variants are
 * flat records. Most dates are nullable Kalendar values written as ISO 8601 text through
 * Kalendar's own serializer, and some times stay plain strings. None of the classes hold behaviour
 * or shared state, so there is no call order to respect.
 */
package com.solvatec.feature.tripdetail.common

import com.solvatec.core.network.common.dto.CarClass
import com.solvatec.core.network.common.dto.FareStatus
import com.solvatec.core.network.common.dto.ServiceStatus
import com.solvatec.core.network.common.dto.ServiceStatusExplanation
import com.solvatec.core.network.common.dto.TariffType
import com.solvatec.core.network.common.dto.TripServicePartResponse
import kotlinx.serialization.Serializable
import stg.datetime.calendar.Kalendar

/**
 * Service.price and the price field inside every variant except TaxiVoucher are stored
 * independently, and nothing here links them, so a value can carry two different prices. The
 * status and its explanation accept null but have no defaults, so with default Json settings both
 * keys must still appear in the input. Data class equality compares all five properties, including
 * the nested variant, so two services with the same id but different contents are not equal.
 */
@Serializable
data class Service(
    val id: Long,
    val serviceStatus: ServiceStatus?,
    val serviceStatusExplanation: ServiceStatusExplanation?,
    val price: Float,
    val tripService: TripService,
) {
    /**
     * As a sealed hierarchy, each subclass is written with a type discriminator holding its serial
     * name, the qualified class name by default, so renaming or moving a subclass changes the
     * stored form.
     */
    @Serializable
    sealed class TripService {
        /**
         * Empty companion, which allows extension functions on TripService.Companion.
         */
        companion object

        /**
         * No property has a default, so with default Json settings a missing key fails decoding,
         * even for nullable fields.
         */
        @Serializable
        data class AeroExpress(
            val icon: Int,
            val city: String,
            val tariffType: TariffType?,
            val direction: String,
            val employee: String,
            val price: Float,
            @Serializable(with = Kalendar.Companion.ISO8601Serializer::class)
            val checkInDate: Kalendar?,
            val ticket: String,
        ) : TripService()

        /**
         * Fare, Route and TicketExtended must be serializable too, or this class does not compile.
         */
        @Serializable
        data class AirService(
            val icon: Int,
            val title: String,
            val employee: String,
            val price: Float,
            val departureAirport: String,
            val arrivalAirport: String,
            @Serializable(with = Kalendar.Companion.ISO8601Serializer::class)
            val departureTime: Kalendar?,
            @Serializable(with = Kalendar.Companion.ISO8601Serializer::class)
            val arrivalTime: Kalendar?,
            @Serializable(with = Kalendar.Companion.ISO8601Serializer::class)
            val departureDate: Kalendar?,
            @Serializable(with = Kalendar.Companion.ISO8601Serializer::class)
            val arrivalDate: Kalendar?,
            val fare: Fare,
            val routes: List<Route>,
            val ticketsExtended: List<TicketExtended>,
        ) : TripService() {
            /**
             * No property has a default, so with default Json settings every key must be present
             * to decode. Only the FareStatus fields accept null.
             */
            @Serializable
            data class Fare(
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
                val canUpgradeRate: FareStatus?
            )

            /**
             * Segments keep the order in which the input lists them, because decoding fills the
             * list as read and nothing here sorts it. An empty segment list is accepted, since no
             * size is checked anywhere. Within Segment only the aircraft name, the airline code
             * and the two dates may be null, and every other field must be present and non-null
             * for a route to decode.
             */
            @Serializable
            data class Route(
                val segments: List<Segment>,
            ) {
                /**
                 * Times are plain strings, not parsed; the dates are nullable, so a segment may
                 * decode without them, unlike AirService, which requires all four Kalendar values.
                 */
                @Serializable
                data class Segment(
                    val aircraftName: String?,
                    val flightNumber: String,
                    val airlineCode: String?,
                    val airlineName: String,
                    val arrivalAirportCode: String,
                    val arrivalAirport: String,
                    val arrivalCity: String,
                    val arrivalTime: String,
                    @Serializable(with = Kalendar.Companion.ISO8601Serializer::class)
                    val arrivalDate: Kalendar?,
                    val departureAirportCode: String,
                    val departureAirport: String,
                    val departureCity: String,
                    val departureTime: String,
                    @Serializable(with = Kalendar.Companion.ISO8601Serializer::class)
                    val departureDate: Kalendar?,
                )
            }

            /**
             * Unlike every other Kalendar field in this document, voidTimeLimitUTC has no
             * ISO8601Serializer annotation and is not nullable. It is therefore encoded through
             * whatever serializer is resolved for the Kalendar type itself, and a null or missing
             * value fails decoding. voidUntilEndOfDay is an independent flag, and nothing here
             * ties it to the time limit.
             */
            @Serializable
            data class TicketExtended(
                val num: String,
                val voidTimeLimitUTC: Kalendar,
                val voidUntilEndOfDay: Boolean,
            )
        }

        /**
         * Check-in, check-out and free-cancellation dates may be null. Each one is encoded through
         * Kalendar's ISO 8601 serializer.
         */
        @Serializable
        data class HotelService(
            val icon: Int,
            val title: String,
            val city: String,
            val employee: String,
            val price: Float,
            val category: String,
            @Serializable(with = Kalendar.Companion.ISO8601Serializer::class)
            val checkInDate: Kalendar?,
            @Serializable(with = Kalendar.Companion.ISO8601Serializer::class)
            val checkOutDate: Kalendar?,
            val breakfast: Boolean,
            @Serializable(with = Kalendar.Companion.ISO8601Serializer::class)
            val freeCancellation: Kalendar?,
            val employeesCounter: String?,
            val hotelAddress: String,
            val hotelName: String,
            val hotelStars: Int?,
            val hotelCheckInTime: String?,
            val hotelCheckoutTime: String?,
            val priceDetailsTotal: Float,
            val roomCategory: String,
            val roomImage: String,
        ) : TripService() {
            /**
             * An empty companion that gives HotelService a Companion receiver for extension
             * functions. As an object with no fields, it adds nothing to the serialized form.
             */
            companion object
        }

        /**
         * This is the smallest variant, with no icon, no dates and no nested types. It needs only
         * a title, an employee and a price, and each of these three keys must be present because
         * none has a default.
         */
        @Serializable
        data class CustomService(
            val title: String,
            val employee: String,
            val price: Float,
        ) : TripService() {
            /**
             * A companion with no members, present so that extensions can target
             * CustomService.Companion. It does not affect encoding or equality.
             */
            companion object
        }

        /**
         * The wrapped response type must itself be serializable for this class to compile.
         */
        @Serializable
        data class TaxiVoucher(

            val value: TripServicePartResponse.TaxiVoucher,

            ) : TripService()

        /**
         * Departure and arrival keep date and time in separate nullable Kalendar fields, written
         * as ISO 8601 strings. Every other field has no default, so input missing any of them
         * fails to decode.
         */
        @Serializable
        data class TrainService(
            val icon : Int,
            val title : String,
            val employee : String,
            val price : Float,
            @Serializable(with = Kalendar.Companion.ISO8601Serializer::class)
            val departureTime : Kalendar?,
            @Serializable(with = Kalendar.Companion.ISO8601Serializer::class)
            val arrivalTime : Kalendar?,
            @Serializable(with = Kalendar.Companion.ISO8601Serializer::class)
            val departureDate : Kalendar?,
            @Serializable(with = Kalendar.Companion.ISO8601Serializer::class)
            val arrivalDate : Kalendar?,
            val carNumber : String,
            val classService : String,
            val carTypeDescription : String,
            val placeNumber : String,
            val stationArrive : String,
            val stationDepart : String,
            val ticketNumber : String,
            val trainNumber : String
        ) : TripService()

        /**
         * Nullable check-in and check-out dates travel as ISO 8601 text via the Kalendar
         * serializer.
         */
        @Serializable
        data class TransferService(
            val icon: Int,
            val title: String,
            val employee: String,
            val employeesCounter: String?,
            val price: Float,
            val date: String,
            val time: String,
            val capacity: Int,
            val carClass: CarClass?,
            @Serializable(with = Kalendar.Companion.ISO8601Serializer::class)
            val checkInDate: Kalendar?,
            @Serializable(with = Kalendar.Companion.ISO8601Serializer::class)
            val checkOutDate: Kalendar?,
            val startPlaceName: String,
            val endPlaceName: String
        ): TripService()
    }

    /**
     * An empty companion that makes Service.Companion available as a receiver for extension
     * functions. Being an object with no state, it leaves the encoded form and the data class
     * equality of Service unchanged.
     */
    companion object
}
