/*
 * Describes the JSON body of a cart validation result and decodes it with kotlinx.serialization
 * into read-only data classes. The top level holds two ValidateConflict groups of the same shape,
 * plus lists of airline duplicate bookings and taxi conflicts. Each trip item's actualVersion
 * passes through a custom serializer that copies the outer serviceType into jsonData, so the
 * sealed TripService can choose its Air, Hotel or Train subclass from that key. The companion's
 * noDuplicates is a ready-made response in which every list is empty.
 */
package com.solvatec.core.network.specs.cart.responses

import com.solvatec.core.network.common.dto.EmployeeBase
import com.solvatec.core.network.common.dto.TripServicePartResponse
import com.solvatec.core.network.common.mapping.CopySuperTypeToPolymorphicJsonTransforming
import com.solvatec.core.network.common.mapping.OptionalSerializable
import kotlinx.datetime.LocalDateTime
import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonClassDiscriminator
import stg.datetime.serialization.LocalDateTimeISO8601Serializer

/**
 * Property names double as JSON keys here, so renaming a field changes the wire format unless a
 * SerialName is added.
 */
@Serializable
data class CartValidateResponse(
    val allowedConflicts: ValidateConflict,
    val disallowedConflicts: ValidateConflict,
    val airlineDuplicateBookings: List<AirlineDuplicateBooking>,
    val taxiConflicts: List<TaxiConflict>,
) {
    /**
     * Pairs one Long cartItemId with the flight segments reported for it.
     */
    @Serializable
    data class AirlineDuplicateBooking(
        val cartItemId: Long,
        val segments: List<ValidationSegmentInfo>,
    ) {
        /**
         * Both dates are non-null and go through LocalDateTimeISO8601Serializer, so a missing or
         * null date fails decoding of the whole response.
         */
        @Serializable
        data class ValidationSegmentInfo(
            val userName: String,
            @Serializable(LocalDateTimeISO8601Serializer::class)
            val arrivalDate: LocalDateTime,
            @Serializable(LocalDateTimeISO8601Serializer::class)
            val departureDate: LocalDateTime,
            val employee: EmployeeBase,
            val arrivalCity: String,
            val departureCity: String,
            val pnr: String,
        )
    }

    /**
     * Reports one Long cartItemId together with the kind of date problem found for it.
     */
    @Serializable
    data class TaxiConflict(
        val cartItemId: Long,
        val type: Type
    ) {
        /**
         * Decoded by constant name, so the JSON must carry exactly WrongStartDate or
         * WrongBothDates; with default Json settings any other string makes decoding throw.
         */
        @Serializable
        enum class Type {
            WrongStartDate,
            WrongBothDates
        }
    }

    /**
     * cartItems and tripItems are independent lists; the code keeps no index link between them.
     */
    @Serializable
    data class TripConflicts(
        val cartItems: List<Long>,
        val tripItems: List<TripItem>,
    ) {
        /**
         * actualVersion is wrapped in OptionalSerializable and read through
         * ActualVersionSerializer instead of the generated ActualVersion serializer.
         */
        @Serializable
        data class TripItem(
            @Serializable(ActualVersionSerializer::class)
            val actualVersion: OptionalSerializable<ActualVersion>,
        ) {
            /**
             * The companion is private, so the serializer can only be reached through TripItem's
             * annotation. Without the copy step, the polymorphic TripService decoder would find no
             * serviceType key inside jsonData and could not pick a subclass.
             */
            private companion object {
                // Copies "serviceType" into the polymorphic "jsonData" before decoding
                object ActualVersionSerializer : KSerializer<OptionalSerializable<ActualVersion>> by OptionalSerializable.Companion.Serializer(
                    ActualVersionJsonDataSerializer(
                        ActualVersion.serializer(),
                        arrayOf(CopySuperTypeToPolymorphicJsonTransforming("serviceType", "jsonData")),
                    )
                )
            }


            /**
             * serviceType appears here and, after the transform, inside jsonData as well. jsonData
             * is nullable, so a null payload decodes to null.
             */
            @Serializable
            data class ActualVersion(
                val employees: List<Employee>,

                val jsonData: TripService?,
                val serviceType: TripServicePartResponse.Type,
            ) {
                /**
                 * patronymic is the only nullable name field; name and surname must be present.
                 */
                @Serializable
                data class Employee(
                    val id: Long,
                    val name: String,
                    val surname: String,
                    val patronymic: String?,
                )

                /**
                 * The discriminator key matches ActualVersion's serviceType field. Each subclass's
                 * SerialName (Air, Hotel, Train) must equal the value the server sends, or
                 * decoding fails.
                 */
                @Serializable
                @JsonClassDiscriminator("serviceType")
                sealed class TripService {
                    /**
                     * Unlike the outer DTOs, jsonData keys are PascalCase, hence the explicit
                     * SerialName on every field. Both dates here are nullable.
                     */
                    @Serializable
                    @SerialName("Air")
                    data class Air(
                        @Serializable(LocalDateTimeISO8601Serializer::class)
                        @SerialName("CheckinDate")
                        val checkInDate: LocalDateTime?,
                        @Serializable(LocalDateTimeISO8601Serializer::class)
                        @SerialName("CheckoutDate")
                        val checkOutDate: LocalDateTime?,
                        @SerialName("Routes")
                        val routes: List<Route>,
                        @SerialName("TicketsExtended")
                        val ticketsExtended: List<TicketsExtended>,
                    ) : TripService() {
                        /**
                         * A route is only a list of segments; any ordering comes from the JSON
                         * array.
                         */
                        @Serializable
                        data class Route(
                            @SerialName("Segments")
                            val segments: List<Segment>,
                        ) {
                            /**
                             * Each segment carries its airport objects alongside plain city
                             * strings.
                             */
                            @Serializable
                            data class Segment(
                                @SerialName("ArrivalAirport")
                                val arrivalAirport: Airport,
                                @SerialName("ArrivalCity")
                                val arrivalCity: String,
                                @SerialName("DepartureAirport")
                                val departureAirport: Airport,
                                @SerialName("DepartureCity")
                                val departureCity: String,
                            ) {
                                /**
                                 * Code and Name are both required strings.
                                 */
                                @Serializable
                                data class Airport(
                                    @SerialName("Code")
                                    val code: String,
                                    @SerialName("Name")
                                    val name: String,
                                )
                            }
                        }

                        /**
                         * Only the PNR key is read from each extended ticket.
                         */
                        @Serializable
                        data class TicketsExtended(
                            @SerialName("PNR")
                            val pnr: String
                        )
                    }

                    /**
                     * The SerialName Hotel is reused for both the subclass discriminator and the
                     * nested hotel field; they live at different levels, so they do not clash.
                     */
                    @Serializable
                    @SerialName("Hotel")
                    data class Hotel(
                        @Serializable(LocalDateTimeISO8601Serializer::class)
                        @SerialName("CheckinDate")
                        val checkInDate: LocalDateTime?,
                        @Serializable(LocalDateTimeISO8601Serializer::class)
                        @SerialName("CheckoutDate")
                        val checkOutDate: LocalDateTime?,
                        @SerialName("Hotel")
                        val hotel: HotelData,
                    ) : TripService() {
                        /**
                         * Only the hotel's Name key is read.
                         */
                        @Serializable
                        data class HotelData(
                            @SerialName("Name")
                            val name: String,
                        )
                    }

                    /**
                     * Dates are nullable, while the station, train number and car type strings are
                     * required.
                     */
                    @Serializable
                    @SerialName("Train")
                    data class Train(
                        @Serializable(LocalDateTimeISO8601Serializer::class)
                        @SerialName("CheckinDate")
                        val checkInDate: LocalDateTime?,
                        @Serializable(LocalDateTimeISO8601Serializer::class)
                        @SerialName("CheckoutDate")
                        val checkOutDate: LocalDateTime?,
                        @SerialName("StationArrive")
                        val stationArrive: String,
                        @SerialName("StationDepart")
                        val stationDepart: String,
                        @SerialName("TrainNumber")
                        val trainNumber: String,
                        @SerialName("CarTypeDescription")
                        val carTypeDescription: String,
                    ) : TripService()
                }
            }
        }
    }

    /**
     * Used for both allowedConflicts and disallowedConflicts, so both groups decode from the same
     * JSON shape.
     */
    @Serializable
    data class ValidateConflict(
        val cartConflicts: List<Long>,
        val tripConflicts: TripConflicts,
    )

    companion object {
        /**
         * Every field is read-only and every list is empty, so this one shared instance stands for
         * a result with no conflicts of any kind.
         */
        val noDuplicates = CartValidateResponse(
            allowedConflicts = ValidateConflict(cartConflicts = emptyList(), tripConflicts = TripConflicts(emptyList(), emptyList())),
            disallowedConflicts = ValidateConflict(cartConflicts = emptyList(), tripConflicts = TripConflicts(emptyList(), emptyList())),
            airlineDuplicateBookings = emptyList(),
            taxiConflicts = emptyList(),
        )
    }
}
