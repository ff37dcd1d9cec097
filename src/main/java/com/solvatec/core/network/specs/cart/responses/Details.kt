/*
 * Models the service details of a cart item as read from JSON: a Details wrapper holds a
 * service-type value and a polymorphic ServiceDetailData payload, with one subclass each for
 * AeroExpress, air, hotel, taxi voucher, train and transfer services. Details is registered with
 * JsonTransformDataSerializer, which combines JsonDataSerializer with a transform built from the
 * key names "serviceType" and "jsonData". JsonDataSerializer reads those two keys from the item
 * object and decodes each through its own serializer. Inside "jsonData" the "serviceType" key is
 * the class discriminator that picks the subclass. A decode failure of the
 * IllegalArgumentException family turns the whole item into Details(null, null) instead of failing
 * the caller.
 */
package com.solvatec.core.network.specs.cart.responses

import com.solvatec.core.network.common.mapping.CombineJsonTransformingSerializer
import com.solvatec.core.network.common.mapping.CopySuperTypeToPolymorphicJsonTransforming
import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.json.JsonClassDiscriminator
import kotlinx.serialization.json.JsonDecoder
import kotlinx.serialization.json.JsonEncoder
import kotlinx.serialization.json.jsonObject
import timber.log.Timber
import kotlinx.datetime.LocalDateTime
import kotlinx.serialization.SerialName
import stg.datetime.serialization.LocalDateTimeISO8601Serializer
import stg.datetime.serialization.LocalDateTimeISO8601SerializerUTC
import stg.datetime.serialization.LocalDateTimeTimestampUTCSerializer
import com.solvatec.core.network.common.dto.AirClass
import com.solvatec.core.network.common.dto.FareStatus
import kotlinx.serialization.json.JsonElement
import stg.datetime.serialization.DurationSerializerFromSeconds
import kotlin.time.Duration
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonTransformingSerializer
import stg.datetime.serialization.LocalDateTimeTimestampSerializer
import com.solvatec.core.network.common.dto.MealType
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.datetime.Instant
import com.solvatec.core.network.common.dto.TransferTypeDto
import stg.datetime.serialization.LocalDateTimeISO8601SerializerNullable
import kotlinx.serialization.SerializationException
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.buildJsonObject
import com.solvatec.core.network.common.dto.TransferPlaceType
import kotlinx.serialization.json.buildJsonArray

/**
 * No serializer is generated for Details, so Details.serializer() and every List<Details> element
 * go through JsonTransformDataSerializer.
 */
@Serializable(with = Details.Companion.JsonTransformDataSerializer::class)
data class Details(
    val service: ServiceDetailData?,
    val serviceType: BookingItemPartResponse.Type?
) {
    companion object {
        /**
         * Works only under the Json format: the casts to JsonDecoder and JsonEncoder sit outside
         * the try block, so any other format ends with a ClassCastException that is not caught.
         */
        internal object JsonDataSerializer : KSerializer<Details> {

            /**
             * The element names equal the JSON keys read and written below, but decoding never
             * walks this descriptor; both directions go through whole JsonElement trees.
             */
            override val descriptor: SerialDescriptor = buildClassSerialDescriptor("Details") {
                element("jsonData", ServiceDetailData.serializer().descriptor)
                element("serviceType", BookingItemPartResponse.Type.serializer().descriptor)
            }

            override fun deserialize(decoder: Decoder): Details {
                decoder as JsonDecoder
                // The whole item is read into a tree first, so the two keys can be looked up
                // independently and in any order they appear.
                val element = decoder.decodeJsonElement()

                // Only IllegalArgumentException is caught: SerializationException (a missing or
                // malformed field) and a date that fails to parse are of that type. It is logged
                // and gives Details(null, null).
                // Other exceptions propagate to the caller.
                return (@Suppress("TooGenericExceptionCaught") try {
                    // If the element is not an object, for example a JSON array, the jsonObject
                    // accessor throws IllegalArgumentException, which is caught below and yields
                    // Details(null, null); an absent key simply gives null without any decoding.
                    Details(
                        service = element.jsonObject["jsonData"]?.let {
                            // Uses the decoder's own Json instance, so its configuration applies
                            // to the nested decode; a key present with JSON null decodes to null
                            // through the nullable serializer.
                            decoder.json.decodeFromJsonElement(
                                ServiceDetailData.serializer().nullable,
                                it
                            )
                        },
                        serviceType = element.jsonObject["serviceType"]?.let {
                            decoder.json.decodeFromJsonElement(
                                BookingItemPartResponse.Type.serializer().nullable,
                                it
                            )
                        },
                    )
                } catch (e: IllegalArgumentException) {
                    // Both fields are dropped even when only one failed: serviceType "Air" with a
                    // jsonData object missing "routes" throws a missing-field error and still
                    // gives Details(null, null), losing the valid type.
                    Timber.tag("JsonConvertException").e(e.stackTraceToString())
                    Details(null, null)
                })
            }

            /**
             * Both keys are always written; a null field becomes JsonNull rather than being left
             * out, so Details(null, null) encodes as {"jsonData":null,"serviceType":null}.
             */
            override fun serialize(encoder: Encoder, value: Details) {
                encoder as JsonEncoder

                encoder.encodeJsonElement(buildJsonObject {
                    // The sealed serializer adds the "serviceType" discriminator inside the
                    // jsonData object, which is the form the deserialize method reads back.
                    put("jsonData", encoder.json.encodeToJsonElement(
                        ServiceDetailData.serializer().nullable,
                        value.service
                    ))
                    put("serviceType", encoder.json.encodeToJsonElement(
                        BookingItemPartResponse.Type.serializer().nullable,
                        value.serviceType
                    ))
                })
            }
        }

        /**
         * The serializer Details is registered with; the two key names passed here are the same
         * keys JsonDataSerializer reads, and "serviceType" is also the discriminator of
         * ServiceDetailData, so renaming a key in one place alone leaves the names disagreeing.
         */
        internal object JsonTransformDataSerializer :
            CombineJsonTransformingSerializer<Details>(
                JsonDataSerializer,
                CopySuperTypeToPolymorphicJsonTransforming(
                    "serviceType",
                    "jsonData",
                ),
            )
    }

    /**
     * The discriminator value inside jsonData picks the subclass by its SerialName, for example
     * "Air" selects AirService; a missing or unknown value throws SerializationException, which
     * JsonDataSerializer turns into Details(null, null). No subclass may declare a property named
     * serviceType, since kotlinx.serialization rejects a property that clashes with the
     * discriminator.
     */
    @Serializable
    @JsonClassDiscriminator("serviceType")
    sealed class ServiceDetailData {
        /**
         * All three properties lack defaults, so each key is required and a missing one collapses
         * the whole Details.
         */
        @Serializable
        @SerialName("AeroExpress")
        data class AeroExpressService(
            val id: Int,
            val price: Float,
            val trip: Trip
        ) : ServiceDetailData() {

            @Serializable
            data class Trip(
                @Serializable(with = LocalDateTimeISO8601Serializer::class)
                val departureDate: LocalDateTime,
                val tariffType: TariffType
            ) {
                /**
                 * JSON reads and writes the SerialName strings; value holds copies of the same
                 * strings, so "preStandard" decodes to PRESTANDART and the two must be changed
                 * together.
                 */
                @Serializable
                enum class TariffType(val value: String) {
                    @SerialName("preStandard")
                    PRESTANDART("preStandard"),
                    @SerialName("Standard")
                    STANDART("Standard"),
                    @SerialName("TwoWay")
                    TWO_WAY("TwoWay"),
                    @SerialName("Business")
                    BUSINESS("Business")
                }
            }
        }

        /**
         * A plain class, not a data class like its siblings, so equals and hashCode compare
         * identity and no copy exists; all constructor properties are required keys, including the
         * four date-times.
         */
        @Serializable
        @SerialName("Air")
        class AirService(
            val duration: Int,
            val flightCertificate: Boolean,
            val lowestPrice: LowestPrice,
            val metaData: MetaData,
            val providerName: String,
            val refundable: Boolean,
            val routes: List<Route>,
            @Serializable(with = LocalDateTimeISO8601Serializer::class)
            val voidTimeLimitUTC: LocalDateTime,
            @Serializable(with = LocalDateTimeISO8601Serializer::class)
            val voidTimeLimitUpdated: LocalDateTime,
            val voidUntilEndOfDay: Boolean,
            @Serializable(with = LocalDateTimeISO8601Serializer::class)
            val nextVoidTimeLimitUpdateMsk: LocalDateTime
        ) : ServiceDetailData() {
            @Serializable
            data class LowestPrice(
                val commonLowestPrice: Float,
                val lowestIncludedBaggagePrice: Float,
                val lowestRefundablePrice: Float,
                val lowestRefundableWithBaggagePrice: Float
            )

            /**
             * The JSON key "class" is mapped to airclass because class is a reserved word in
             * Kotlin.
             */
            @Serializable
            data class MetaData(
                @SerialName("class")
                val airclass: AirClass,
                val fare: Fare,
                val travellersCount: Int
            ) {
                /**
                 * The FareStatus? fields go through FareStatus.Companion.NullableSerializer but
                 * have no defaults, so under default Json settings their keys must be present,
                 * though they may be null; the two condition maps use FareStatus's plain
                 * serializer, so their values cannot be null.
                 */
                @Serializable
                data class Fare(
                    val name: String,
                    @Serializable(with = FareStatus.Companion.NullableSerializer::class)
                    val isCarryonIncluded: FareStatus?,
                    val carryonPlaces: String,
                    @Serializable(with = FareStatus.Companion.NullableSerializer::class)
                    val isBaggageIncluded: FareStatus?,
                    val baggagePlaces: String,
                    val bonus: Int,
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
                    val airlineBonusInformation: String?,
                    val seatDescription: String?,
                    val refundTicketWithCondition: Map<String, FareStatus>,
                    @Serializable(with = FareStatus.Companion.NullableSerializer::class)
                    val canUpgradeRate: FareStatus?,
                    val changeTicketWithCondition: Map<String, FareStatus>,
                )
            }

            /**
             * Duration is read through DurationSerializerFromSeconds, here and for
             * Segment.changeDuration.
             */
            @Serializable
            data class Route(
                @Serializable(with = DurationSerializerFromSeconds::class)
                val duration: Duration,
                val segments: List<Segment>,
            ) {
                /**
                 * arrivalTime and departureTime use LocalDateTimeTimestampSerializer, unlike the
                 * ISO8601 serializer used for the other dates in this model, so these two keys
                 * take a different serializer from Trip.departureDate or Detail.date.
                 */
                @Serializable
                data class Segment(
                    val aircraftName: String,
                    val arrivalAirport: Airport,
                    val arrivalCity: String,
                    val arrivalCountry: String,
                    @Serializable(with = LocalDateTimeTimestampSerializer::class)
                    val arrivalTime: LocalDateTime,
                    val departureAirport: Airport,
                    val departureCity: String,
                    val departureCountry: String,
                    @Serializable(with = LocalDateTimeTimestampSerializer::class)
                    val departureTime: LocalDateTime,
                    val marketingAirline: AirLine,
                    val operatingAirline: AirLine,
                    val flightNumber: String,
                    @Serializable(with = DurationSerializerFromSeconds::class)
                    val changeDuration: Duration,
                    val technicalStop: List<Technical>,
                ) {
                    /**
                     * Every property defaults to null, so an empty object {} decodes; the
                     * snake_case property names are the JSON keys as written.
                     */
                    @Serializable
                    data class ServiceTripData(
                        val baggage: BaggageShelves? = null,
                        val check_in: Boolean? = null,
                        val service_id: Int? = null,
                        val carryon: Carryon? = null,
                    ) {
                        @Serializable
                        data class Carryon(
                            val code: String?,
                            val places: String?,
                        )

                        @Serializable
                        data class BaggageShelves(
                            val code: String?,
                            val places: String?,
                        )
                    }

                    /**
                     * operating_flight_number is nullable but has no default, so under default
                     * Json settings the key must still be present.
                     */
                    @Serializable
                    data class TransferFlight(
                        val airport: String,
                        val airport_title: String,
                        val flight_number: String,
                        val airline_title: String,
                        val number: String,
                        val operating_flight_number: String?
                    )

                    @Serializable
                    data class ServiceFlightData(
                        val free_sold: Boolean,
                        val fare_family: String,
                        val fare_name: String,
                    )
                

                    /**
                     * Only id may be null; name is required and non-null.
                     */
                    @Serializable
                    data class AirLine(
                        val id: String?,
                        val name: String,
                    )
                

                    @Serializable
                    data class Airport(
                        val id: String?,
                        val name: String
                    )

                    /**
                     * Each technical stop carries a list of details, each with an ISO8601 date and
                     * a location id, all required.
                     */
                    @Serializable
                    data class Technical(
                        val details: List<Detail>,
                    ) {
                        @Serializable
                        data class Detail(
                            @Serializable(with = LocalDateTimeISO8601Serializer::class)
                            val date: LocalDateTime,
                            val locationId: String
                        )
                    }

                    @Serializable
                    data class ServiceClass(
                        val serviceClassCode: String,
                        val seat: String?
                    )
                }
            }

            /**
             * A body property with an initializer, so it is not a constructor parameter; the
             * serialization plugin treats it as an optional "class1" key that stays null when
             * absent.
             */
            val class1: String? = null
        }

        /**
         * Decoded when the discriminator is "Hotel"; both hotel and rate objects are required.
         */
        @Serializable
        @SerialName("Hotel")
        data class HotelService(
            val hotel: Hotel,
            val rate: Rate
        ) : ServiceDetailData() {
            /**
             * The JSON key for classificatorId is capitalized as "ClassificatorId", unlike the
             * other keys.
             */
            @Serializable
            data class Hotel(
                val address: String,
                val checkinTime: String,
                val checkoutTime: String,
                val city: String,
                val name: String,
                val stars: Int,
                @SerialName("ClassificatorId") val classificatorId: Int,
            )

            /**
             * Non-null cancellationInfo is required here, while Amenities carries its own nullable
             * cancellationInfo; both date-times go through the ISO8601 serializer.
             */
            @Serializable
            data class Rate(
                val amenities: Amenities,
                val bestPrice: Int,
                val cancellationInfo: String,
                @Serializable(with = LocalDateTimeISO8601Serializer::class)
                val checkInDate: LocalDateTime,
                @Serializable(with = LocalDateTimeISO8601Serializer::class)
                val checkOutDate: LocalDateTime,
                val customCheckInDate: Boolean,
                val customCheckOutDate: Boolean,
                val freeRooms: Int,
                val groupLetter: String,
                val guestsCount: Int,
                val hotelId: Int,
                val id: String,
                val images: List<Images>,
                val isCustom: Boolean,
                val isOfflineBooking: Boolean,
                val price: Price,
                val providerName: String,
                val roomGroupName: String,
                val roomName: String,
                val travelPolicy: TravelPolicy
            ) {
                /**
                 * Meal details come twice, as the structured meal object and as the mealName and
                 * mealType strings, and every key except cancellationInfo must be non-null.
                 */
                @Serializable
                data class Amenities(
                    val bathType: String,
                    val bedding: Boolean,
                    val beddingType: String,
                    val cancellationInfo: String?,
                    val cancellationPenalties: List<CancellationPenalty>,
                    val hasBath: Boolean,
                    val hasCancellation: Boolean,
                    val hasInternet: Boolean,
                    val meal: Meal,
                    val internet: String,
                    val mealName: String,
                    val mealType: String,
                )
            

                /**
                 * category is the MealType enum, so a category string it does not list fails the
                 * decode and, through JsonDataSerializer, the whole Details.
                 */
                @Serializable
                data class Meal(val include: Boolean,
                                val category: MealType)

                @Serializable
                data class Price(val totalPrice: Float)

                /**
                 * errors is a free string-to-string map; an empty object {} decodes to an empty
                 * map.
                 */
                @Serializable
                data class TravelPolicy(val apply: Boolean,
                                        val errors: Map<String, String>)

                @Serializable
                data class Images(val url: String)

                /**
                 * An additional penalty is charged on top of the others and is not listed.
                 */
                @Serializable
                data class CancellationPenalty(
                    val additional: Boolean,
                    @Serializable(with = LocalDateTimeISO8601Serializer::class)
                    val from: LocalDateTime,
                    val total: Float,
                )
            }

            /**
             * children is a list of integers, one entry per child.
             */
            @Serializable
            data class Room(
                val adults: Int,
                val children: List<Int>,
                val rate: Rate,
            )
        }

        /**
         * Decoded when the discriminator is "TaxiVoucher", not "Taxi"; startDate and endDate both
         * use the ISO8601 serializer.
         */
        @SerialName("TaxiVoucher")
        @Serializable
        public data class TaxiService(
            val amount: Float,
            val classes: List<TaxiType>,
            @Serializable(with = LocalDateTimeISO8601Serializer::class)
            val endDate: LocalDateTime,
            @Serializable(with = LocalDateTimeISO8601Serializer::class)
            val startDate: LocalDateTime
        ) : ServiceDetailData() {

            /**
             * Only the listed SerialName strings decode; "Undefined" maps to UNDEFINED, but any
             * other unknown string fails the decode and collapses the enclosing Details.
             */
            @Serializable
            public enum class TaxiType {

                @SerialName("Undefined")
                UNDEFINED,

                @SerialName("Economy")
                ECONOMY,

                @SerialName("Comfort")
                COMFORT,

                @SerialName("ComfortPlus")
                COMFORT_PLUS,

                @SerialName("Business")
                BUSINESS,

                @SerialName("Children")
                CHILDREN,

                @SerialName("Minivan")
                MINIVAN,

                @SerialName("Cruise")
                CRUISE,

                @SerialName("Premier")
                PREMIER,

                @SerialName("Optimum")
                OPTIMUM,

                @SerialName("Lite")
                LITE,

                @SerialName("Standart")
                STANDART
            }
        }

        /**
         * A plain class, so instances compare by identity; from and to use TrainService.Route, a
         * different type from AirService.Route.
         */
        @SerialName("Train")
        @Serializable
        public class TrainService(
            public val bedding: Boolean,
            public val carId: Int,
            public val discount: Discount,
            public val discountAvailable: Boolean,
            public val from: Route,


            public val lowestPriceOnSearch: Int,
            public val oneCompartment: String,
            public val price: Float,
            public val priceOrigin: Float,
            public val providerName: String,
            public val stationArrive: String,
            public val stationDepart: String,
            public val stationFrom: String,
            public val stationTo: String,
            public val to: Route,

            public val train: Train,
            public val placeNumber: List<String>,
            public val trainId: Int,
            public val travellers: Int,
        ) : ServiceDetailData() {
            @Serializable
            data class Route(
                val city: String,
                val code: String,
                val countryCode: String,
                val name: String,
            )

            /**
             * Both the plain and the Local variants of arrival and departure are parsed as
             * LocalDateTime through the ISO8601 serializer.
             */
            @Serializable
            data class Train(
                @Serializable(with = LocalDateTimeISO8601Serializer::class)
                val arrivalDate: LocalDateTime,
                @Serializable(with = LocalDateTimeISO8601Serializer::class)
                val arrivalDateLocal: LocalDateTime,
                val brand: String,
                val car: Car,
                @Serializable(with = LocalDateTimeISO8601Serializer::class)
                val departureDate: LocalDateTime,
                @Serializable(with = LocalDateTimeISO8601Serializer::class)
                val departureDateLocal: LocalDateTime,
                val eRegistration: Boolean,
                val firmName: String,
                val length: String,
                val number: String,
                val number2: String,
                val route: List<String>,
                val stationArrive: String,
                val stationCodeArrive: String,
                val stationCodeDepart: String,
                val stationDepart: String,
                val stationParentCodeArrive: String,
                val stationParentCodeDepart: String,
                val type: String,
            ) {
                /**
                 * arrivalDate and arrivalDateLocal stay raw strings here, unlike Train's parsed
                 * dates; places is nullable without a default, so its key is still expected.
                 */
                @Serializable
                data class Car(
                    val addSigns: String,
                    val arrivalDate: String,
                    val arrivalDateLocal: String,
                    val buyTwo: Int,
                    val carDetails: String,
                    val carrier: String,
                    val classService: String,
                    val classServiceDescripton: String,
                    val eRegistration: Boolean,
                    val juniorTariff: Int,
                    val nonRefundable: Boolean,
                    val number: String,
                    val owner: String,
                    val places: List<String>?,
                    val seniorTariff: Int,
                    val tariff: Tariff,
                    val tariff2: Tariff,
                    val tariffService: String,
                    val trainLetter: String,
                    val type: String,
                    val typeIndex: Int,
                    val typeShow: String,
                    val placesInfo: List<Place>
                ) {
                    @Serializable
                    data class Place(
                        val number: String,
                        val seatType: SeatType,
                    ) {

                        // Serialized under the capitalized names the API uses.
                        @Serializable
                        enum class SeatType {
                            @SerialName("Down")
                            DOWN,

                            @SerialName("Up")
                            UP,

                            @SerialName("FreeCompartments")
                            FREE_COMPARTMENTS,

                            @SerialName("Undef")
                            UNDEF,
                        }
                    }

                    /**
                     * Tariff parts are integers; tariff and tariff2 on Car both use this shape.
                     */
                    @Serializable
                    data class Tariff(
                        val base: Int,
                        val commission: Int,
                        val fee: Int,
                        val total: Int,
                    )
                }
            }

            /**
             * backwardId may be null, but the key has no default.
             */
            @Serializable
            data class Discount(
                val amount: Int,
                val apply: Boolean,
                val backwardId: Int?,
            )

            /**
             * placeNumberFrom and placeNumberTo are kept as strings, both required.
             */
            @Serializable
            data class PlacesDetail(
                val placeNumberFrom: String,
                val placeNumberTo: String,
            )

}

        /**
         * Decoded when the discriminator is "Transfer"; the two dates use the nullable ISO8601
         * serializer and may be null, but having no defaults they still need their keys under
         * default Json settings.
         */
        @SerialName("Transfer")
        @Serializable
        data class TransferService(
            val transferClass: TransferTypeDto,
            val capacity: Int,
            @Serializable(with = LocalDateTimeISO8601SerializerNullable::class)
            val dateArrival: LocalDateTime?,
            @Serializable(with = LocalDateTimeISO8601SerializerNullable::class)
            val dateDeparture: LocalDateTime?,
            val tableSignature: String,
            val notes: String,
            val cancellationTime: Int,
            val includeTablet: Boolean,
            val additionalData: List<String>,
            val additionalServices: List<String>,
            val allowableTime: Int,
            val arrivalNumber: String,
            val arrivalTerminal: String,
            val carriageNumber: String,
            val departureTerminal: String,
            val endPlace: Place,
            val endTerminals: List<String>,
            val flexibleTariff: Boolean,
            val flexibleTariffAgreement: Boolean,
            val models: List<String>,
            val price: Price,
            val startPlace: Place,
            val startTerminals: List<String>,
        ) : ServiceDetailData() {
            /**
             * transferPlaceType and type are both TransferPlaceType values and are decoded
             * separately; airport and train are required TypeLabel objects even for a place of
             * another kind.
             */
            @Serializable
            data class Place(
                val address: String,
                val airport: TypeLabel,
                val city: String,
                val country: String,
                val iata: String,
                val name: String,
                val place: String,
                val train: TypeLabel,
                val transferPlaceType: TransferPlaceType,
                val type: TransferPlaceType,
            )

            @Serializable
            data class Price(
                val totalPrice: Float
            )
        

            /**
             * Wraps a single display label string, used for both the airport and train fields of
             * Place.
             */
            @Serializable
            data class TypeLabel(
                val label: String
            )
        }
    }

    // endregion

    @Serializable
    data class AviaData(
        val transferDetails: List<Details>
    )
}
