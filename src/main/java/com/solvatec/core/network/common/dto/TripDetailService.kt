/*
 * Models the detail payload of booked trip services as kotlinx.serialization classes: aeroexpress,
 * air, custom, hotel, train and transfer services each extend one sealed parent, and each subclass
 * nests its own price and traveller types. There are no methods and no shared state; data moves
 * only from input text, through the plugin-generated serializer of a concrete subclass, into
 * read-only vals. Two key styles coexist: a property with @SerialName reads a PascalCase key such
 * as "Total", while a property without it reads a key spelled exactly like its Kotlin name.
 * Timestamps go through ISO8601Serializer, and the TariffType, FareStatus and CarClass fields go
 * through nullable serializers declared on the companions of those types.
 */
package com.solvatec.core.network.common.dto

import com.solvatec.core.network.common.mapping.ISO8601Serializer
import java.util.Date
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

sealed class TripDetailService {
    @Serializable
    data class AeroExpress(
        @SerialName("CheckinDate") @Serializable(with = ISO8601Serializer::class) val checkInDate: Date?,
        @SerialName("City") val city: String,
        @SerialName("Name") val name: String,
        @SerialName("PriceDetails") val priceDetails: PriceDetails,
        @SerialName("Ticket") val ticket: Ticket,
        @SerialName("Trip") val trip: Trip,
        @SerialName("VoucherTravellers") val voucherTravellers: List<VoucherTraveller>
    ) : TripDetailService() {
        /**
         * Total is held as a Float, which keeps about seven significant digits, so an input of
         * 16777217 decodes as 16777216.0. Every PriceDetails total in this file has the same
         * limit.
         */
        @Serializable
        data class PriceDetails(
            @SerialName("Total") val total: Float,
        )
    

        /** Билет аэроэкспресса */
        @Serializable
        data class Ticket(
            @SerialName("Id") val id: String?,
            @SerialName("Place") val place: String,
            @SerialName("TariffType")
            @Serializable(with = TariffType.Companion.NullableSerializer::class)
            val tariffType: TariffType?,
        )

        /** Данные поездки */
        @Serializable
        data class Trip(
            @SerialName("Airport") val airport: String?,
            @SerialName("DepartureDate") val departureDate: String?,
            @SerialName("Direction") val direction: String,
            @SerialName("TariffType")
            @Serializable(with = TariffType.Companion.NullableSerializer::class)
            val tariffType: TariffType?,
        )
    

        /**
         * FirstName, LastName and Surname are required non-null strings; only Name and Patronymic
         * may be null. Each service repeats this shape as its own nested type, so a traveller
         * decoded for one service has to be mapped field by field before it can be used as
         * another's.
         */
        @Serializable
        data class VoucherTraveller(
            @SerialName("FirstName")
            val firstName: String,
            @SerialName("LastName")
            val lastName: String,
            @SerialName("Name")
            val name: String?,
            @SerialName("Patronymic")
            val patronymic: String?,
            @SerialName("Surname")
            val surname: String,
        )
    }

    @Serializable
    data class AirService(
        val checkInDate: String,
        val checkOutDate: String,
        val priceDetails: PriceDetails,
        val fare: Fare?,
        val routes: List<Route>,
        val tickets: List<String>,
        val voucherTravellers: List<VoucherTraveller>,
    ) : TripDetailService() {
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
    

        // информация о ценах
        @Serializable
        data class PriceDetails(
            // итоговая цена
            @SerialName("Total")
            val total: Float,
        )

        // маршрут
        @Serializable
        data class Route(
            // продолжительность перелёта маршрута
            @SerialName("Duration")
            val duration: Int,
            // сегменты маршрута
            @SerialName("Segments")
            val segments: List<Segment>,
        ) {
            // Only aircraftName, the airports, cities, countries, dates and flight number are required when decoding
            @Serializable
            data class Segment(
                val aircraftName: String?,
                val airline: Airline? = null,
                val operatingAirline: OperatingAirline? = null,
                val marketingAirline: MarketingAirline? = null,
                val arrivalAirport: ArrivalAirport,
                val arrivalCity: String,
                val arrivalCountry: String,
                @Serializable(with = ISO8601Serializer::class)
                val arrivalDate: Date?,
                val departureAirport: DepartureAirport,
                val departureCity: String,
                val departureCountry: String,
                @Serializable(with = ISO8601Serializer::class)
                val departureDate: Date?,
                val flightNumber: String
            ) {
                /**
                 * When the "airline" object is absent, Segment's default of null applies, but when
                 * it is present both Code and Name must be present and non-null.
                 */
                @Serializable
                data class Airline(
                    @SerialName("Code") val code: String,
                    @SerialName("Name") val name: String,
                )
            

                companion object

                /**
                 * CityCode may be null, while Code and Name are required. This type has the same
                 * shape as ArrivalAirport but is a distinct type, so a value of one cannot be
                 * assigned where the other is expected.
                 */
                @Serializable
                data class DepartureAirport(
                    @SerialName("CityCode") val cityCode: String?,
                    @SerialName("Code") val code: String,
                    @SerialName("Name") val name: String,
                )

                @Serializable
                data class ArrivalAirport(
                    @SerialName("CityCode") val cityCode: String?,
                    @SerialName("Code") val code: String,
                    @SerialName("Name") val name: String,
                )

                /**
                 * Airline, MarketingAirline and OperatingAirline share the Code/Name shape.
                 * Segment holds the three separately, each defaulting to null, so any combination
                 * of them may be missing from a segment.
                 */
                @Serializable
                data class MarketingAirline(
                    @SerialName("Code") val code: String,
                    @SerialName("Name") val name: String,
                )
            

                /**
                 * Read from the camelCase "operatingAirline" key; if the object is present, its
                 * Code and Name must both be present.
                 */
                @Serializable
                data class OperatingAirline(
                    @SerialName("Code") val code: String,
                    @SerialName("Name") val name: String,
                )
            }

            companion object
        }

        companion object

        /**
         * Read from AirService's camelCase "voucherTravellers" key. Like the other traveller
         * types, only Name and Patronymic may be null.
         */
        @Serializable
        data class VoucherTraveller(
            @SerialName("FirstName") val firstName: String,
            @SerialName("LastName") val lastName: String,
            @SerialName("Name") val name: String?,
            @SerialName("Patronymic") val patronymic: String?,
            @SerialName("Surname") val surname: String,
        )
    }

    /**
     * The keys "name", "fileName", "priceDetails" and "voucherTravellers" follow the property
     * names. name and fileName are required non-null strings.
     */
    @Serializable
    data class CustomService(
        val name: String,
        val fileName: String,
        val priceDetails: PriceDetails,
        val voucherTravellers: List<VoucherTravellers>,
    ) : TripDetailService() {
        @Serializable
        data class PriceDetails(
            @SerialName("Total") val total: Float
        )

        /**
         * This is the only traveller type in which Name is non-null, so a null or missing "Name"
         * fails decoding here; only Patronymic may be null.
         */
        @Serializable
        data class VoucherTravellers(
            @SerialName("Name") val name: String,
            @SerialName("Surname") val surname: String,
            @SerialName("Patronymic") val patronymic: String?,
            @SerialName("FirstName") val firstName: String,
            @SerialName("LastName") val lastName: String
        )
    }

    //region Услуга - Отель
    @Serializable
    class HotelService(
        @SerialName("Breakfast") val breakfast: Boolean,
        @SerialName("CheckInDate") @Serializable(ISO8601Serializer::class) val checkInDate: Date?,
        @SerialName("CheckOutDate") @Serializable(ISO8601Serializer::class) val checkOutDate: Date?,
        @SerialName("City") val city: String,
        @SerialName("Hotel") val hotel: Hotel,
        @SerialName("Name") val name: String,
        @SerialName("PriceDetails") val priceDetails: PriceDetails,
        @SerialName("Room") val room: Room,
        @SerialName("ServiceType") val serviceType: TripServiceType?,
        @SerialName("VoucherTravellers") val voucherTravellers: List<VoucherTraveller>
    ) : TripDetailService() {
        /**
         * HotelService is a plain class, so unlike its nested data classes it has no generated
         * equals, copy or toString, and two decoded instances compare by identity. Within Hotel,
         * CheckinTime and CheckoutTime stay strings, separate from the parent's CheckInDate and
         * CheckOutDate, which are parsed as Dates; only Stars may be null.
         */
        @Serializable
        data class Hotel(
            @SerialName("Address") val address: String,
            @SerialName("CheckinTime") val checkInTime: String,
            @SerialName("CheckoutTime") val checkOutTime: String,
            @SerialName("Name") val name: String,
            @SerialName("Stars") val stars: Int?,
        )

        /**
         * Decoded from the parent's "PriceDetails" key.
         */
        @Serializable
        data class PriceDetails(
            @SerialName("Total") val total: Float,
        )

        /**
         * FreeCancellation is parsed by ISO8601Serializer into a Date, so it holds a point in time
         * rather than a flag. Image defaults to null, which makes it the only Room key that may be
         * omitted.
         */
        @Serializable
        data class Room(
            @SerialName("Category") val category: String,

            @Serializable(with = ISO8601Serializer::class)
            @SerialName("FreeCancellation") val freeCancellation: Date?,
            @SerialName("Image") val image: String? = null,
        )

    

        @Serializable
        data class VoucherTraveller(
            @SerialName("FirstName") val firstName: String,
            @SerialName("LastName") val lastName: String,
            @SerialName("Name") val name: String?,
            @SerialName("Patronymic") val patronymic: String?,
            @SerialName("Surname") val surname: String
        )
    }
    //endregion

    @Serializable
    data class TrainService(
        val carNumber: String,
        val carTypeDescription: String,
        @Serializable(with = ISO8601Serializer::class) val checkInDate: Date?,
        @Serializable(with = ISO8601Serializer::class) val checkoutDate: Date?,
        val city: String,
        val classService: String,
        val dateArrive: String,
        val dateDeparture: String,
        val placeNumber: String,
        val priceDetails: PriceDetailsTrain,
        val stationArrive: String,
        val stationDepart: String,
        val ticketNumber: String,
        val trainNumber: String,
        @Serializable(with = ISO8601Serializer::class) val travelTime: Date?,
        val voucherTravellers: List<VoucherTravellerTrain>
    ) : TripDetailService() {
        @Serializable
        data class PriceDetailsTrain(
            @SerialName("Total") val total: Float
        )

    

        /**
         * Only Name and Patronymic may be null; the other three keys must be present with string
         * values.
         */
        @Serializable
        data class VoucherTravellerTrain(
            @SerialName("FirstName") val firstName: String,
            @SerialName("LastName") val lastName: String,
            @SerialName("Name") val name: String?,
            @SerialName("Patronymic") val patronymic: String?,
            @SerialName("Surname") val surname: String
        )
    }

    /**
     * The keys follow the property names. carClass, carModel, destinationAddress and the two dates
     * may be null but have no defaults. capacity is a required Int, and dateArrival and
     * dateDeparture stay plain strings.
     */
    @Serializable
    data class TransferService(
        val capacity: Int,
        @Serializable(with = CarClass.Companion.NullableSerializer::class)
        val carClass: CarClass?,
        val carModel: List<String>?,
        @Serializable(with = ISO8601Serializer::class)
        val checkInDate: Date?,
        @Serializable(with = ISO8601Serializer::class)
        val checkOutDate: Date?,
        val dateArrival: String,
        val dateDeparture: String,
        val destinationAddress: String?,
        val endPlace: EndPlace,
        val priceDetails: PriceDetails,
        val startPlace: StartPlace,
        val voucherTravellers: List<VoucherTraveller>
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
    

        /**
         * Decoded from the parent's camelCase "priceDetails" key, but its own field reads "Total".
         */
        @Serializable
        data class PriceDetails(
            @SerialName("Total")
            val total: Float,
        )
        
        /**
         * All five fields are nullable without defaults, so a start place may carry nulls
         * throughout. It mirrors EndPlace in shape but is a separate type, so the two are not
         * interchangeable.
         */
        @Serializable
        data class StartPlace(
            @SerialName("City")
            val city: String?,
            @SerialName("Country")
            val country: String?,
            @SerialName("Name")
            val name: String?,
            @SerialName("Address")
            val address: String?,
            @SerialName("Place")
            val place: String?
        )
    

        // Traveller name fields as printed on a transfer voucher.
        @Serializable
        data class VoucherTraveller(
            @SerialName("FirstName") val firstName: String,
            @SerialName("LastName") val lastName: String,
            @SerialName("Name") val name: String?,
            @SerialName("Patronymic") val patronymic: String?,
            @SerialName("Surname") val surname: String,
        )
    }
}
