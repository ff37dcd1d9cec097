package com.solvatec.core.network.specs.favorite

import kotlinx.datetime.LocalDateTime
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import stg.datetime.serialization.DurationSerializerFromSeconds
import stg.datetime.serialization.LocalDateTimeTimestampSerializer
import kotlin.time.Duration

@Serializable
sealed class FavoriteItem {
    /**
     * Бронирование билетов на самолет.
     */
    @SerialName("Air")
    @Serializable
    data class Air(
        @SerialName("Route") val route: Route,
        @SerialName("Duration") val duration: Long
    ) : FavoriteItem() {

        /**
         * Маршрут любимого перелета
         */
        @Serializable
        data class Route(
            @SerialName("Segment") val segments: List<Segment>,
            @SerialName("Duration") val duration: Long
        ) {
            /**
             * Сегмент перелета
             * @param arrivalAirport Аэропорт прибытия
             * @param arrivalTime Время прибыли
             * @param departureAirport Аэропорт отправления
             * @param departureTime Время отбытия
             * @param marketingAirline Бренд авиалинии
             * @param operatingAirline Выполняющий перевозчик
             * @param flightNumber Номер рейса
             * @param changeDuration длительность пересадки
             */
            @Serializable
            data class SegmentBase(
                @SerialName("AircraftName") val aircraftName: String,
                @SerialName("ArrivalAirport") val arrivalAirport: Airport,
                @SerialName("ArrivalCity") val arrivalCity: String,
                @SerialName("ArrivalCountry") val arrivalCountry: String,
                @SerialName("ArrivalTime")
                @Serializable(LocalDateTimeTimestampSerializer::class)
                val arrivalTime: LocalDateTime,
                @SerialName("DepartureAirport") val departureAirport: Airport,
                @SerialName("DepartureCity") val departureCity: String,
                @SerialName("DepartureCountry") val departureCountry: String,
                @SerialName("DepartureTime")
                @Serializable(LocalDateTimeTimestampSerializer::class)
                val departureTime: LocalDateTime,
                @SerialName("MarketingAirline") val marketingAirline: AirLine,
                @SerialName("OperatingAirline") val operatingAirline: AirLine,
                @SerialName("FlightNumber") val flightNumber: String,
                @SerialName("ChangeDuration")
                @Serializable(DurationSerializerFromSeconds::class)
                val changeDuration: Duration
            )
        }
    }
}
