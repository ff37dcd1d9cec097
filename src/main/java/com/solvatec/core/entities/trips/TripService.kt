/*
 * Models a trip's booked services as a closed family of kotlinx.serialization types, one subclass
 * for each kind: aeroexpress, air, custom, hotel, train and transfer. Each subclass nests its own
 * price, traveller and place types, so JSON for a service decodes into the matching subclass,
 * picked by the class discriminator that the sealed hierarchy adds. Fields marked with Kalendar's
 * ISO8601Serializer become Kalendar values, while the other date fields stay raw strings. The Type
 * enum names the same six kinds as plain constants.
 */
package com.solvatec.core.entities.trips

import kotlinx.serialization.Serializable
import stg.datetime.calendar.Kalendar
import androidx.annotation.Keep
import kotlinx.serialization.SerialName

/**
 * Because this class is sealed and serializable, decoding a TripService reads a class
 * discriminator (by default the key "type") and picks the subclass by its serial name. That serial
 * name is the fully qualified class name for every subclass except Custom.
 */
@Serializable
sealed class TripService {
    /**
     * No field here has a default value. Input that lacks city, name, priceDetails, ticket, trip
     * or voucherTravellers therefore fails to decode, and only checkInDate may hold null.
     */
    @Serializable
    data class AeroExpress(
        @Serializable(with = Kalendar.Companion.ISO8601Serializer::class) val checkInDate: Kalendar?,
        val city: String,
        val name: String,
        val priceDetails: PriceDetails,
        val ticket: Ticket,
        val trip: Trip,
        val voucherTravellers: List<VoucherTraveller>
    ) : TripService() {
        /**
         * Both Trip and Ticket use this enum. Under default Json settings, a tariff string other
         * than these four constant names fails to decode.
         */
        @Serializable
        enum class TariffType {
            STANDARD, PRESTANDARD, BUSINESS, ROUNDTRIP
        }

        @Serializable
        data class PriceDetails(
            val total: Float
        )
    

        /**
         * Unlike checkInDate, departureDate keeps the raw string from the input and is not parsed
         * into a Kalendar.
         */
        @Serializable
        data class Trip(

            val airport: String?,
            val departureDate: String?,
            val direction: String,
            val tariffType: TariffType,
        )

        @Serializable
        data class Ticket(

            val id: String?,
            val place: String,
            val tariffType: TariffType,
        )
    

        /**
         * Here name may be null, while the traveller types of every other service require it.
         */
        @Serializable
        data class VoucherTraveller(
            val firstName: String,
            val lastName: String,
            val name: String?,
            val patronymic: String?,
            val surname: String,
        )
    }

    @Serializable
    data class Air(
        val priceDetails: PriceDetails,
        val routes: List<Route>,
        val voucherTravellers: List<VoucherTraveller>
    ) : TripService() {
        /**
         * Both totals are nullable, so code that reads an air price must handle either one being
         * absent.
         */
        @Serializable
        data class PriceDetails(
            val total: Float?,
            val totalPrice: Float?,
        )

        @Serializable
        data class Route(
            @SerialName("arrivalAirport")
            val arrivalAirport: Segment.ArrivalAirport,
            @SerialName("departureAirport")
            val departureAirport: Segment.DepartureAirport,
            @SerialName("segments")
            val segments: List<Segment>,
            @SerialName("serviceClass")
            val serviceClass: String?,
            @SerialName("validatingCompany")
            val validatingCompany: String,
        ) {
            /**
             * Segment refers to its airports as Segment.ArrivalAirport and plain DepartureAirport.
             * Both resolve to the classes nested just below, which Route shares.
             */
            @Serializable
            data class Segment(
                val arrivalAirport: Segment.ArrivalAirport,
                val arrivalCity: String,
                val arrivalCountry: String,
                @Serializable(with = Kalendar.Companion.ISO8601Serializer::class) val arrivalDate: Kalendar?,
                val arrivalTerminal: String?,
                val departureAirport: DepartureAirport,
                val departureCity: String,
                val departureCountry: String,
                @Serializable(with = Kalendar.Companion.ISO8601Serializer::class) val departureDate: Kalendar?,
                val departureTerminal: String?,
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

            

                @Serializable
                data class ArrivalAirport(val cityCode: String?, val code: String, val name: String)
            }
        }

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
    }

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
        /**
         * Here total is required and non-null, unlike the nullable totals of Air, Hotel, Train and
         * Transfer.
         */
        @Serializable
        data class PriceDetails(

            val total: Float,

            )

        /**
         * These fields are declared in a different order from the other traveller types. JSON
         * decoding matches keys by name, so the order of keys in the input does not matter.
         */
        @Serializable
        data class VoucherTravellers(

            val name: String,

            val surname: String,

            val patronymic: String?,

            val firstName: String,

            val lastName: String,

            )
    }

    // A hotel booking: stay dates, place, room, price and the travellers on the voucher.
    @Serializable
    data class Hotel(
        val breakfast: Boolean,
        @Serializable(with = Kalendar.Companion.ISO8601Serializer::class)
        val checkInDate: Kalendar?,
        @Serializable(with = Kalendar.Companion.ISO8601Serializer::class)
        val checkOutDate: Kalendar?,
        val city: String,
        val name: String,
        val priceDetails: PriceDetails,
        val room: Room,
        val voucherTravellers: List<VoucherTraveller>
    ) : TripService() {
        /**
         * If either price field is missing from a hotel's JSON, it arrives as null, so callers
         * must choose which of the two to show.
         */
        @Serializable
        data class PriceDetails(
            val total: Float?,
            val totalPrice: Float?
        )
    

        /**
         * freeCancellation is a nullable Kalendar, decoded with the same ISO8601Serializer as the
         * stay dates.
         */
        @Serializable
        data class Room(
            val category: String,
            @Serializable(with = Kalendar.Companion.ISO8601Serializer::class)
            val freeCancellation: Kalendar?,
        )

        @Serializable
        data class VoucherTraveller(
            val firstName: String,
            val lastName: String,
            val name: String,
            val patronymic: String?,
            val surname: String,
        )
    }

    /**
     * This class spells the field checkoutDate, so its JSON key differs from the checkOutDate key
     * used by Hotel and Transfer.
     */
    @Serializable
    data class Train(
        val carNumber: String,
        @Serializable(with = Kalendar.Companion.ISO8601Serializer::class)
        val checkInDate: Kalendar?,
        @Serializable(with = Kalendar.Companion.ISO8601Serializer::class)
        val checkoutDate: Kalendar?,
        val city: String,
        val priceDetails: PriceDetails,
        val stationArrive: String,
        val stationDepart: String,
        val trainNumber: String,
        val voucherTravellers: List<VoucherTraveller>,
    ) : TripService() {
        @Serializable
        data class PriceDetails(
            val total: Float?,
            val totalPrice: Float?
        )
    

        @Serializable
        data class VoucherTraveller(
            val firstName: String,
            val lastName: String,
            val name: String,
            val patronymic: String?,
            val surname: String,
        )
    }

    /**
     * voucherTravellers decodes with Train.VoucherTraveller rather than the VoucherTraveller
     * nested below, so a change to Train's traveller fields also changes what Transfer accepts.
     * dateArrival and dateDeparture stay plain strings, unlike the two Kalendar dates.
     */
    @Serializable
    data class Transfer(
        @Serializable(with = Kalendar.Companion.ISO8601Serializer::class)
        val checkInDate: Kalendar?,
        @Serializable(with = Kalendar.Companion.ISO8601Serializer::class)
        val checkOutDate: Kalendar?,
        val city: String,
        val dateArrival: String,
        val dateDeparture: String,
        val destinationAddress: String,
        val endPlace: EndPlace,
        val priceDetails: PriceDetails,
        val startPlace: StartPlace,
        val voucherTravellers: List<Train.VoucherTraveller>,
    ) : TripService() {
        @Serializable
        data class EndPlace(
            val city: String,
            val country: String,
            val name: String,
            val place: String,
        )

        @Serializable
        data class PriceDetails(
            val total: Float?,
            val totalPrice: Float?,
        )
    

        /**
         * StartPlace has the same four fields as EndPlace, and both are required in a transfer's
         * JSON.
         */
        @Serializable
        data class StartPlace(
            val city: String,
            val country: String,
            val name: String,
            val place: String,
        )

        @Serializable
        data class VoucherTraveller(
            val firstName: String,
            val lastName: String,
            val name: String,
            val patronymic: String?,
            val surname: String,
        )
    }

    /**
     * As a serializable enum, Type encodes as its constant names, such as "HOTEL". These differ
     * from the discriminator values, such as "custom", that pick a subclass.
     */
    @Serializable
    enum class Type {
        HOTEL, AIR, TRAIN, TRANSFER, AEROEXPRESS, CUSTOM
    }
}
