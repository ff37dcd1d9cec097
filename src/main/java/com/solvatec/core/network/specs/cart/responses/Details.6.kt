package com.solvatec.core.network.specs.cart.responses

import com.solvatec.core.network.common.dto.AirClass
import com.solvatec.core.network.common.dto.FareStatus
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonClassDiscriminator
import kotlinx.serialization.json.JsonElement
import stg.datetime.serialization.DurationSerializerFromSeconds
import kotlin.time.Duration

/**
 * Encoding and decoding use JsonTransformDataSerializer instead of the generated serializer. A
 * field change here does not alter the wire format unless that serializer agrees.
 */
@Serializable(with = Details.Companion.JsonTransformDataSerializer::class)
data class Details(
    val services: List<ServiceDetailData>? = null,
) {
    /**
     * The "serviceType" value picks the subclass by its SerialName. With default settings, a value
     * that matches no subclass fails decoding of the whole list.
     */
    @JsonClassDiscriminator("serviceType")
    @Serializable
    sealed class ServiceDetailData {

        /**
         * Only the SerialName "Air" is matched on the wire, so renaming the class is safe but
         * changing this string is not.
         */
        @Serializable
        @SerialName(value = "Air")
        data class AirService(
            val meta: MetaData? = null,
            val routes: List<Route>,
            val duration: Int,
        ) : ServiceDetailData() {
            @Serializable
            data class MetaData(
                val fare_class: AirClass? = null,
                val name: String,
                val fare: Fare? = null,
            ) {
                /**
                 * Fields without defaults are required keys under default Json settings. This
                 * includes the nullable FareStatus ones, which may be null but not absent, and
                 * both condition maps.
                 */
                @Serializable
                data class Fare(
                    val name: String,
                    val isCarryonIncluded: FareStatus?,
                    val carryonPlaces: String,
                    val isBaggageIncluded: FareStatus?,
                    val baggagePlaces: String,
                    val bonus: Int,
                    val isTicketRefundable: FareStatus?,
                    val isTicketRefundableAfterDeparture: FareStatus?,
                    val isTicketChangeable: FareStatus?,
                    val isTicketChangeableAfterDeparture: FareStatus?,
                    val canRegistrationSeat: FareStatus?,
                    val isBusinessHallIncluded: FareStatus?,
                    val airlineBonusInformation: String?,
                    val seatDescription: String?,
                    val refundTicketWithCondition: Map<String, FareStatus>,
                    val canUpgradeRate: FareStatus?,
                    val changeTicketWithCondition: Map<String, FareStatus>,
                )
            }

            /**
             * Unlike AirService.duration, which is a raw Int, and Segment.duration, which is a
             * String, this value goes through DurationSerializerFromSeconds instead of the default
             * Duration format.
             */
            @Serializable
            data class Route(
                @Serializable(with = DurationSerializerFromSeconds::class)
                val duration: Duration,
                val segments: List<Segment>,
            ) {

                /**
                 * @param requiresDocNationWhenBuying Для контроля паспортов не только рф
                 * @param service_trip_data Данные конкретного сервиса для конкретного маршрута
                 * @param trans_flight Трансферный рейс
                 * @param service_flight_data Данные конкретного сервиса
                 */
                @Serializable
                data class Segment(
                    val flight_number: String?,
                    val duration: String?,
                    val points: List<Point>,
                    @SerialName("regulations_details")
                    val requiresDocNationWhenBuying: List<String>? = null,
                    val service_trip_data: ServiceTripData? = null,
                    val number: String? = null,
                    val trans_flight: List<TransferFlight>? = null,
                    val service_flight_data: ServiceFlightData? = null,
                    val airline_title: String? = null,
                    val airline: String? = null,
                ) {
                    /**
                     * Every field has a default, so an empty object decodes to all nulls.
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
                     * All keys are required, including operating_flight_number, which may be null
                     * but must be present.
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
                }
            }
        }

        @Serializable
        @SerialName(value = "Bus")
        data class Bus(
            val details: Details? = null
        ) : ServiceDetailData() {
            /**
             * obligator_services has no default and is not nullable, so the key must always be
             * present. A JSON null decodes to JsonNull, not to a Kotlin null, unlike the nullable
             * field in Rail.
             */
            @Serializable
            data class Details(
                val route: Route? = null,
                /**
                 * Например значение этих данных будет:
                 *  * [String]: "Платно"
                 *  * [Int]: 100 (сколько то рублей)
                 *  * [Boolean]: true (то есть бесплатно)
                 *
                 * и так как тип данных может быть разный, то выводим это как [JsonElement].
                 * */
                val obligator_services: JsonElement
            ) {
                /**
                 * Unlike the other snake_case fields here, courseId needs the SerialName because
                 * its Kotlin name differs from the key.
                 */
                @Serializable
                data class Route(
                    @SerialName(value = "course_id")
                    val courseId: String ,
                    val hash: String,
                    /**
                     * Время в пути часов:минут
                     * * "9:40"
                     * */
                    val travel_time: String,
                    val date_time: DateTimeWithTimeZone,
                    val kind: VehicleKind? = null,
                    val code: RCode? = null,
                    val points: List<Point>,
                    val western_vehicle: Vehicle? = null,
                    val description: List<Description>? = null
                ) {
                    /**
                     * This enum is not annotated, but it is still decoded by constant name. A
                     * missing key gives null, while any value other than "Bus" fails decoding
                     * under default settings.
                     */
                    enum class VehicleKind {
                        Bus,
                    }

                    @Serializable
                    data class Vehicle(
                        val model: String,
                    )

                    @Serializable
                    data class Description(val name: String, val value: String)

                    enum class BusAmenityName {
                        /**
                         * Автобус оборудован санитарной комнатой.
                         * */
                        bathroom,

                        /**
                         * Автобус оборудован системой кондиционирования
                         * */
                        air_conditioning,

                        /**
                         * В автобусе установлены дополнительные столики
                         * */
                        tables,

                        /**
                         * В автобусе есть розетки для зарядки гаджетов
                         * */
                        socket,

                        /**
                         * Несопровождаемое животное не более 10 кг в контейнере
                         * */
                        animal_in_container,

                        /**
                         * В автобусе есть кофемашина
                         * */
                        coffee,

                        /**
                         * В автобусе доступна перезарядка смартфонов
                         * */
                        charging,
                    }
                }
            }
        }

        /**
         * details may be missing entirely, but once present, route is required.
         */
        @Serializable
        @SerialName(value = "Rail")
        data class Rail(
            val details: Details? = null
        ) : ServiceDetailData() {
            @Serializable
            data class Details(
                val route: Route,
                /**
                 * Например значение этих данных будет:
                 *  * [String]: "Платно"
                 *  * [Int]: 100 (сколько то рублей)
                 *  * [Boolean]: true (то есть бесплатно)
                 *
                 * и так как тип данных может быть разный, то выводим это как [JsonElement].
                 * */
                val obligator_services: JsonElement?
            ) {
                /**
                 * baggage has no default, so the key must be sent even when it is null.
                 */
                @Serializable
                data class Route(
                    val baggage: Int?,
                    val id: String,
                    val hash: String,
                    val date_time: DateTimeWithTimeZone,
                    val description: List<Description>? = null,
                    val points: List<Point>,
                    val kind: VehicleKind? = null,
                ) {
                    /**
                     * As in Bus, only the exact name "Train" decodes, and other values fail under
                     * default settings.
                     */
                    enum class VehicleKind {
                        Train,
                    }

                    @Serializable
                    data class Description(val name: String, val value: String)

                    /** Основное удобство поезда */
                    enum class RailAmenityName {
                        has_tea,
                        has_internet,
                        has_breakfast,
                    }

                    /** Бесплатные удобства поезда */
                    enum class RailFreeAmenityName {
                        bicycle,
                        animal,
                        baggage,
                        fastClothing,
                    }
                }
            }
        }
    }
}
