/*
 * Models a trip's service parts as a closed hierarchy that kotlinx.serialization decodes
 * polymorphically. The value of the "serviceType" key picks the subclass whose @SerialName equals
 * it: "Hotel" yields Hotel, and "MICE" yields Mice. Each subclass nests its own payload types. A
 * few types are shared across kinds: PriceDetails and VoucherTraveller at the top level,
 * Air.Route.Segment.Airline reused by AirAdditionalService, and a Meal type taken from the cart
 * responses. Date-times go through stg.datetime serializers chosen per field, and nullable enums
 * go through companion NullableSerializer objects.
 */
package com.solvatec.core.network.specs.trips.responses.new_trip

import kotlinx.datetime.LocalDateTime
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonClassDiscriminator
import stg.datetime.serialization.LocalDateTimeISO8601Serializer
import com.solvatec.core.network.common.dto.TariffType
import kotlinx.serialization.ExperimentalSerializationApi
import com.solvatec.core.network.common.dto.FareStatus
import kotlin.time.Duration
import stg.datetime.serialization.DurationSerializerFromMinutes
import stg.datetime.serialization.LocalDateTimeISO8601SerializerUTC
import kotlinx.datetime.LocalDate
import com.solvatec.core.network.specs.cart.responses.Details
import com.solvatec.core.network.common.dto.TaxiType
import kotlinx.datetime.DateTimePeriod
import stg.datetime.serialization.DatePeriodSerializerDaysHours
import kotlinx.serialization.KSerializer
import kotlinx.serialization.builtins.nullable
import stg.datetime.serialization.fallback
import com.solvatec.core.network.common.dto.CarClass
import com.solvatec.core.network.common.dto.PlaceDto
import stg.datetime.serialization.LocalDateTimeISO8601SerializerNullable

// Sealed base class of trip service parts, serialized polymorphically by the "serviceType" discriminator.
@Serializable
@JsonClassDiscriminator("serviceType")
sealed class NewTripServicePartResponse {
	/**
	 * Decoded when serviceType is "AeroExpress". priceDetails and voucherTravellers use the shared
	 * top-level types, while ticket and trip are this class's own nested types, and each of them
	 * carries its own tariffType.
	 */
	@Serializable
	@SerialName("AeroExpress")
	data class AeroExpress(
		@Serializable(LocalDateTimeISO8601Serializer::class) val checkInDate: LocalDateTime?,
		val city: String,
		val name: String,
		val priceDetails: PriceDetails,
		val ticket: Ticket,
		val trip: Trip,
		val voucherTravellers: List<VoucherTraveller>,
	) : NewTripServicePartResponse() {
        /**
         * Ticket id plus tariff. This tariffType is decoded independently of the one in Trip, so
         * the JSON may give the two different values.
         */
        @Serializable

        data class Ticket(
            val id: String,
            val tariffType: TariffType
        )

        /**
         * departureDate is non-null and has no default, so a payload without that key fails to
         * decode the whole AeroExpress part, unlike the nullable checkInDate of the enclosing
         * class.
         */
        @Serializable
        data class Trip(
            @Serializable(with = LocalDateTimeISO8601Serializer::class)
            val departureDate: LocalDateTime,
            val airport: String,
            val direction: String,
            val tariffType: TariffType
        )
	}

    /**
     * Decoded for serviceType "Air". tickets is a list of plain strings, and ticketsExtended
     * carries the per-ticket PNR data. fare may be null as a whole, and each FareStatus flag
     * inside it may also be null on its own through FareStatus's NullableSerializer. The two
     * condition maps default to emptyMap(), so their keys may be absent from the JSON.
     */
    @OptIn(ExperimentalSerializationApi::class)
    @Serializable
    @SerialName("Air")
    class Air(
        @Serializable(with = LocalDateTimeISO8601Serializer::class)
        val checkInDate: LocalDateTime?,
        @Serializable(with = LocalDateTimeISO8601Serializer::class)
        val checkOutDate: LocalDateTime?,
        val priceDetails: PriceDetails,
        val routes: List<Route>,
        val voucherTravellers: List<VoucherTraveller>,
        val ticketsExtended: List<TicketsExtended>,
        val fare: Fare?,
        val airClass: String,
        @Serializable(with = LocalDateTimeISO8601Serializer::class)
        val reservationDate: LocalDateTime,
        val tickets: List<String>,
    ) : NewTripServicePartResponse() {
        // Nullable fare statuses go through FareStatus's own nullable serializer.
        @Serializable
        data class Fare(
            val name: String,
            @Serializable(with = FareStatus.Companion.NullableSerializer::class)
            val isCarryonIncluded: FareStatus?,
            val carryonPlaces: String,
            @Serializable(with = FareStatus.Companion.NullableSerializer::class)
            val isBaggageIncluded: FareStatus?,
            val baggagePlaces: String,
            val changeTicketWithCondition: Map<String, FareStatus> = emptyMap(),
            val refundTicketWithCondition: Map<String, FareStatus> = emptyMap(),
            @Serializable(with = FareStatus.Companion.NullableSerializer::class)
            val isTicketRefundable: FareStatus?,
            @Serializable(with = FareStatus.Companion.NullableSerializer::class)
            val isTicketRefundableAfterDeparture: FareStatus?,
            @Serializable(with = FareStatus.Companion.NullableSerializer::class)
            val isTicketChangeable: FareStatus?,
            @Serializable(with = FareStatus.Companion.NullableSerializer::class)
            val isTicketChangeableAfterDeparture: FareStatus?,
            @Serializable(with = FareStatus.Companion.NullableSerializer::class)
            val canRegistrationSeat: FareStatus?,
            @Serializable(with = FareStatus.Companion.NullableSerializer::class)
            val isBusinessHallIncluded: FareStatus?,
            val airlineBonusInformation: String,
            @Serializable(with = FareStatus.Companion.NullableSerializer::class)
            val canUpgradeRate: FareStatus?,
        )

        /**
         * Empty companion of Air. It declares no members, but it gives Air a Companion object that
         * extension functions can be declared on.
         */
        companion object
    

        /**
         * segments keeps the JSON order of the legs. duration is decoded by
         * DurationSerializerFromMinutes rather than by kotlinx's default Duration format.
         */
        @Serializable
        data class Route(
            val segments: List<Segment>,
            @Serializable(DurationSerializerFromMinutes::class)
            val duration: Duration
        ) {
            /**
             * airline, marketingAirline and operatingAirline are three separately decoded Airline
             * values and may differ. Both dates are nullable, but the city, country and terminal
             * strings have no default and must be present.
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
                @Serializable(with = LocalDateTimeISO8601Serializer::class)
                val arrivalDate: LocalDateTime?,
                val arrivalTerminal: String,
                val departureAirport: Airport,
                val departureCity: String,
                val departureCountry: String,
                @Serializable(with = LocalDateTimeISO8601Serializer::class)
                val departureDate: LocalDateTime?,
                val departureTerminal: String,
            ) {
                /**
                 * A code and name pair. AirAdditionalService.Segment also uses this type for its
                 * airline, so changing it alters both JSON shapes.
                 */
                @Serializable
                data class Airline(
                    val code: String,
                    val name: String
                )

                /**
                 * Holds only code and name. AirAdditionalService.Segment declares its own Airport
                 * with city and country, so the two types are not interchangeable.
                 */
                @Serializable
                data class Airport(
                    val code: String,
                    val name: String
                )
            }
        }

        /**
         * voidTimeLimitUTC is read with LocalDateTimeISO8601SerializerUTC instead of the plain
         * variant used elsewhere. A LocalDateTime carries no zone, so the zone cannot be recovered
         * from the value itself.
         */
        @Serializable
        data class TicketsExtended(
            val pnr: String,
            val num: String,
            val pnrLocator: String,
            @Serializable(LocalDateTimeISO8601SerializerUTC::class)
            val voidTimeLimitUTC: LocalDateTime,
            val voidUntilEndOfDay: Boolean,
        )
    }

    /**
     * Empty companion of the sealed base. It declares no members but provides
     * NewTripServicePartResponse.Companion as a receiver for extensions.
     */
    companion object

    /**
     * selectedSeat and baggage default to null, so their keys may be missing from the JSON.
     * checkInDate and checkOutDate, though nullable, have no default. type and travellerId are
     * plain Ints.
     */
    @Serializable
    @SerialName("AirAdditionalService")
    data class AirAdditionalService(
        val airTripItemId: Long,
        val name: String,
        @Serializable(LocalDateTimeISO8601Serializer::class)
        val reservationDate: LocalDateTime,
        val type: Int,
        val travellerId: Int,
        val ticketNumber: String,
        val emdNumber: String,
        val selectedSeat: SelectedSeat? = null,
        val baggage: BaggageInfo? = null,
        @Serializable(LocalDateTimeISO8601Serializer::class)
        val checkInDate: LocalDateTime?,
        @Serializable(LocalDateTimeISO8601Serializer::class)
        val checkOutDate: LocalDateTime?,
        val segments: List<Segment>,
    ) : NewTripServicePartResponse() {
    /**
     * weight stays the String exactly as sent, and nothing here parses it into a number or a unit.
     */
    @Serializable
    public data class BaggageInfo(
      public val weight: String
    )
  

        /**
         * Reuses Air's Airline type but declares its own richer Airport, and keeps both dates
         * nullable.
         */
        @Serializable
        data class Segment(
            val airline: Air.Route.Segment.Airline,
            val arrivalAirport: Airport,
            @Serializable(with = LocalDateTimeISO8601Serializer::class)
            val arrivalDate: LocalDateTime?,
            val departureAirport: Airport,
            @Serializable(with = LocalDateTimeISO8601Serializer::class)
            val departureDate: LocalDateTime?,
        ) {

            /**
             * Carries city and country alongside code and name, unlike Air.Route.Segment.Airport.
             */
            @Serializable
            data class Airport(
                val city: String,
                val code: String,
                val country: String,
                val name: String,
            )
        }
    

        /**
         * The seat number is a String, so a value such as "12A" decodes unchanged.
         */
        @Serializable
        data class SelectedSeat(
            val number: String,
        )
    }

    /**
     * The JSON keys are the lower-case "checkinDate" and "checkoutDate", mapped onto checkInDate
     * and checkOutDate. A payload using "checkInDate" would not fill these properties.
     */
    @Serializable
    @SerialName("Bus")
    data class Bus(
        @SerialName("checkinDate")
        @Serializable(with = LocalDateTimeISO8601Serializer::class)
        val checkInDate: LocalDateTime?,
        @SerialName("checkoutDate")
        @Serializable(with = LocalDateTimeISO8601Serializer::class)
        val checkOutDate: LocalDateTime?,
        val destination: String,
        val name: String,
        val departure: String,
    ) : NewTripServicePartResponse()

    /**
     * Both fileName and voucherFileName are required plain strings with no default, and they are
     * decoded separately.
     */
    @Serializable
    @SerialName("Custom")
    data class Custom(
        val name: String,
        val fileName: String,
        val priceDetails: PriceDetails,
        val voucherTravellers: List<VoucherTraveller>,
        @Serializable(with = LocalDateTimeISO8601Serializer::class)
        val checkInDate: LocalDateTime?,
        @Serializable(with = LocalDateTimeISO8601Serializer::class)
        val checkOutDate: LocalDateTime?,
        val voucherFileName: String
    ) : NewTripServicePartResponse()

    /**
     * Airline, cities and airports are flat strings here, unlike the structured Airline and
     * Airport types in Air. reservationDate is required and non-null.
     */
    @Serializable
    @SerialName("FlightCertificate")
    data class FlightCertificate(
        val airTripItemId: Long,
        val airline: String,
        val arrivalCity: String,
        val arrivalAirport: String,
        val airClass: String,
        val departureCity: String,
        val departureAirport: String,
        @Serializable(with = LocalDateTimeISO8601Serializer::class)
        val reservationDate: LocalDateTime,
        val flightData: FlightData
    ) : NewTripServicePartResponse() {
        /**
         * Both dates default to null and use the lower-case "checkinDate" and "checkoutDate" keys,
         * as Bus does. tickets is a single String, while airlines is a list.
         */
        @Serializable
        data class FlightData(
            @SerialName("checkinDate")
            @Serializable(with = LocalDateTimeISO8601Serializer::class)
            val checkInDate: LocalDateTime? = null,
            @SerialName("checkoutDate")
            @Serializable(with = LocalDateTimeISO8601Serializer::class)
            val checkOutDate: LocalDateTime? = null,
            val direction: String,
            val tickets: String,
            val airlines: List<String>,
        )
    }

    // Отель.
    @Serializable
    @SerialName("Hotel")
    data class Hotel(
        val breakfast: Boolean? = null,
        @Serializable(with = LocalDateTimeISO8601Serializer::class)
        val checkInDate: LocalDateTime?,
        @Serializable(with = LocalDateTimeISO8601Serializer::class)
        val checkOutDate: LocalDateTime?,
        val city: String,
        val name: String,
        val nightsCount: Int,
        val priceDetails: PriceDetails,
        val customCheckInDate: Boolean,
        val customCheckOutDate: Boolean,
        val hotel: HotelData,
        val room: Room,
        val voucherTravellers: List<VoucherTraveller>,
    ) : NewTripServicePartResponse() {
        /**
         * checkInTime and checkOutTime stay raw strings under the keys "checkinTime" and
         * "checkoutTime". hotelId is read from the capitalised key "ClassificatorId", so renaming
         * the property does not change the JSON. In the enclosing Hotel, only breakfast has a
         * default (null).
         */
        @Serializable
        data class HotelData(
            val address: String,
            @SerialName("checkinTime")
            val checkInTime: String,
            @SerialName("checkoutTime")
            val checkOutTime: String,
            val name: String,
            val stars: Int,
            val city: String,
            @SerialName("ClassificatorId")
            val hotelId: Int
        )
    

        /**
         * meal reuses the Meal type from the cart's hotel rate details, so both responses depend
         * on the same JSON shape for it. freeCancellation is a nullable date-time, and
         * cancellationPenalties is a separate list.
         */
        @Serializable
        data class Room(
            val image: String,
            val category: String,
            @Serializable(with = LocalDateTimeISO8601Serializer::class)
            val freeCancellation: LocalDateTime?,
            val amenities: List<String>,
            val meal: Details.ServiceDetailData.HotelService.Rate.Meal,
            val cancellationPenalties: List<Penalty>,
        ) {

            /**
             * base and total are Float, which keeps about seven significant digits. 1234.56
             * survives intact, but 12345678.9 is stored as 12345679. from is required and
             * non-null.
             */
            @Serializable
            data class Penalty(
                val additional: Boolean,
                val base: Float,
                @Serializable(with = LocalDateTimeISO8601Serializer::class)
                val from: LocalDateTime,
                val total: Float,
            )
        }
    }

    /**
     * The discriminator value is "MICE" in capitals, not the class name "Mice". Only a name and
     * two nullable dates are carried.
     */
    @Serializable
    @SerialName("MICE")
    data class Mice(
        val name: String,
        @Serializable(LocalDateTimeISO8601Serializer::class)
        val checkInDate: LocalDateTime?,
        @Serializable(LocalDateTimeISO8601Serializer::class)
        val checkOutDate: LocalDateTime?
    ) : NewTripServicePartResponse()

    /**
     * Not a service part: it does not extend the base, so "serviceType" never selects it. It is
     * used by AeroExpress, Air, Custom, Hotel, Train and Transfer.
     */
    @Serializable
    data class PriceDetails(
        val total: Float
    )

    /**
     * voucher is nullable without a default, while reserveData and voucherId are required. Amounts
     * in this part are Double, not the Float used by PriceDetails.
     */
    @Serializable
    @SerialName("TaxiVoucher")
    data class TaxiVoucher(
        val reserveData: ReserveData,
        val voucherId: Long,
        val voucher: Voucher?,
    ) : NewTripServicePartResponse() {
        /**
         * startDate and endDate are both required and non-null. classes is a list, so several
         * TaxiType values may appear.
         */
        @Serializable
        data class ReserveData(
            val amount: Double,
            val classes: List<TaxiType>,
            @Serializable(with = LocalDateTimeISO8601Serializer::class)
            val endDate: LocalDateTime,
            @Serializable(with = LocalDateTimeISO8601Serializer::class)
            val startDate: LocalDateTime,
            val traveller: Traveller,
        )

        /**
         * beginAmount and currentAmount are stored as sent. Nothing here derives either one from
         * the other or from operations.
         */
        @Serializable
        data class Voucher(
            val id: Long,
            val beginAmount: Double,
            val currentAmount: Double,
            val operations: List<Operation>,
        ) {
            /**
             * Unlike its parents, this type reads capitalised JSON keys such as "Amount" and "Id".
             * The key "Class" fills tariff. route refers to the nested Route below, not to
             * Air.Route.
             */
            @Serializable
            data class Operation(
                @SerialName("Amount") val amount: Double,
                @SerialName("Id") val id: Long,
                @SerialName("Route") val route: List<Route>,
                @Serializable(with = LocalDateTimeISO8601Serializer::class)
                @SerialName("EventDate")
                val eventDate: LocalDateTime,
                @SerialName("Vat") val vat: Double,
                @SerialName("Class") val tariff: TaxiType,
                @SerialName("VatRate") val vatRate: Double
            ) {
                /**
                 * Also uses capitalised keys. id is a Long, and address is a nested object rather
                 * than a string.
                 */
                @Serializable
                data class Route(
                    @SerialName("Address") val address: Address,
                    @SerialName("City") val city: String,
                    @SerialName("Country") val country: String,
                    @SerialName("Id") val id: Long,
                ) {
                    /**
                     * number is a String, so house numbers with letters or slashes decode
                     * unchanged.
                     */
                    @Serializable
                    data class Address(
                        @SerialName("Number") val number: String,
                        @SerialName("Street") val street: String,
                    )
                }
            }
        }

        /**
         * patronymic is nullable here, whereas VoucherTraveller requires it as a non-null String.
         */
        @Serializable
        data class Traveller(
            val name: String,
            val surname: String,
            val patronymic: String?,
        )
    }

    /**
     * placesInfo resolves to the nested Train.PlaceDto, because nested classes take precedence
     * over the imported common PlaceDto inside this class. Transfer, declared outside Train, gets
     * the imported one. travelTime is a DateTimePeriod read by DatePeriodSerializerDaysHours.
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
    ) : NewTripServicePartResponse() {
        /**
         * A seat number plus an optional seat type. The type is decoded through SeatType's
         * companion NullableSerializer rather than the generated enum serializer.
         */
        @Serializable
        data class PlaceDto(
            val number: String,
            @Serializable(with = SeatType.Companion.NullableSerializer::class)
            val seatType: SeatType?,
        ) {

            /**
             * The Kotlin constant names differ from the wire values: "Down" maps to DOWN, and
             * "FreeCompartments" maps to FREE_COMPARTMENTS.
             */
            @Serializable
            enum class SeatType {
                @SerialName("Down")
                DOWN,

                @SerialName("Up")
                UP,

                @SerialName("FreeCompartments")
                FREE_COMPARTMENTS,

                /**
                 * The JSON value "Undef" decodes to this constant, not to null.
                 */
                @SerialName("Undef")
                UNDEF,
                /**
                 * The semicolon ends the entry list and is required before the companion object
                 * that follows.
                 */
                ;

                companion object {
                    // Nullable seat type serializer wrapped with a fallback
                    object NullableSerializer : KSerializer<SeatType?> by SeatType.serializer().nullable.fallback(null)
                }
            }

        }
    }

    /**
     * Date-times here use LocalDateTimeISO8601SerializerNullable, while dateArrival stays a raw
     * String?. startPlace and endPlace use the imported common PlaceDto, not Train.PlaceDto.
     * carClass is decoded through CarClass's companion NullableSerializer.
     */
    @Serializable
    @SerialName("Transfer")
    data class Transfer(
        val includeTablet: Boolean,
        @Serializable(with = LocalDateTimeISO8601SerializerNullable::class)
        val checkInDate: LocalDateTime?,
        @Serializable(with = LocalDateTimeISO8601SerializerNullable::class)
        val checkOutDate: LocalDateTime?,
        val city: String,
        val dateArrival: String?,
        @Serializable(with = LocalDateTimeISO8601SerializerNullable::class)
        val dateDeparture: LocalDateTime?,
        val arrivalNumber: String,
        @Serializable(with = LocalDateTimeISO8601SerializerNullable::class)
        val cancellationDate: LocalDateTime?,
        val cancellationTime: Int,
        val destinationAddress: String,
        val endPlace: PlaceDto,
        val priceDetails: PriceDetails,
        val startPlace: PlaceDto,
        val voucherTravellers: List<VoucherTraveller>,
        val capacity: Int,
        val tableSignature: String,
        val note: String,
        @Serializable(with = CarClass.Companion.NullableSerializer::class)
        val carClass: CarClass?
    ) : NewTripServicePartResponse()

    /**
     * tripType takes one of "Domestic", "International" or "Any". The hall's own dates are all
     * nullable, but each Flight in flight requires its date.
     */
    @Serializable
    @SerialName("VipHall")
    data class VipHall(
        val city: String,
        val cancellationTime: Int,
        @Serializable(with = LocalDateTimeISO8601Serializer::class)
        val checkInDate: LocalDateTime?,
        @Serializable(with = LocalDateTimeISO8601Serializer::class)
        val checkOutDate: LocalDateTime?,
        @Serializable(with = LocalDateTimeISO8601Serializer::class)
        val cancellationDate: LocalDateTime?,
        val tripType: FlightType,
        val name: String,
        val flight: List<Flight>,
        @Serializable(with = LocalDateTimeISO8601Serializer::class)
        val serviceDate: LocalDateTime?,
    ) : NewTripServicePartResponse() {
        enum class FlightType {
            @SerialName("Domestic")
            DOMESTIC,

            /**
             * The wire value "International" maps to FOREIGN, so the constant name and the JSON
             * string differ.
             */
            @SerialName("International")
            FOREIGN,

            @SerialName("Any")
            ANY
        }
    

        // Empty companion of VipHall, with no members declared here.
        companion object
    

        // isTransit is a Boolean flag decoded independently of type, even though type also has a
        // TRANSIT value.
        @Serializable
        data class Flight(
            val arrivalAirport: AirPort,
            @Serializable(LocalDateTimeISO8601Serializer::class)
            val date: LocalDateTime,
            val departureAirport: AirPort,
            val type: AeroportType,
            val isTransit: Boolean,
        ) {
            /**
             * All four fields, terminal included, are required strings with no default.
             */
            @Serializable
            data class AirPort(
                val city: String,
                val code: String,
                val name: String,
                val terminal: String,
            )

            /**
             * Wire values are "Departure", "Arrival" and "Transit". This enum has no
             * NullableSerializer or fallback, unlike SeatType.
             */
            @Serializable
            enum class AeroportType {
                @SerialName("Departure")
                DEPARTURE,

                @SerialName("Arrival")
                ARRIVAL,

                @SerialName("Transit")
                TRANSIT;
            }
        }
    }

    /**
     * Имя, отчество и фамилия туриста в ваучере
     */
    @Serializable
    data class VoucherTraveller(
        @SerialName("name") val name: String,
        @SerialName("patronymic") val patronymic: String,
        @SerialName("surname") val surname: String
    )
}
