/*
 * Holds the air search screen's serializable state: the airport list with its load status, the
 * chosen origin and destination, travel dates, passenger count and tariff choices. Both dates use
 * an ISO 8601 serializer, and checkOutDate may be null.
 */
package com.solvatec.feature.air_search.internal.search.feature

import com.solvatec.core.network.common.dto.AirTariffType
import com.solvatec.core.network.specs.informant.InformantResponse
import com.solvatec.core.presentation.NetworkFailure
import com.solvatec.core.presentation.Operation
import com.solvatec.core.presentation.preparing
import com.solvatec.feature.air_search.internal.entities.Airport
import kotlinx.datetime.LocalDateTime
import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient
import stg.datetime.serialization.LocalDateTimeISO8601Serializer

/**
 * The informant field is marked transient, so it is skipped on encode and comes back as preparing
 * on decode; kotlinx.serialization requires such a field to have a default value.
 */
@Serializable
data class SearchState(
    val airports: Airports, // статус и список аэропортов
    val checkAirportFrom: Airport?, // аэропорт, откуда
    val checkAirportTo: Airport?, // аэропорт, куда

    @Transient
    val informant: Operation<NetworkFailure, InformantResponse> = Operation.preparing(), // статус и текст информанта

    @Serializable(with = LocalDateTimeISO8601Serializer::class)
    val checkInDate: LocalDateTime, // дата вылета

    @Serializable(with = LocalDateTimeISO8601Serializer::class)
    val checkOutDate: LocalDateTime?, // Обратная дата
    val employeesCount: Int, // Количество пассажиров

    val tariffType: AirTariffType, // тип тарифа

    val tariffTypeList: List<AirTariffType>, // список типов тариффов

    val resultOperation: Boolean?, // состояние кнопки поиска

    val textSearchAirport: String,

   )  {
    /**
     * Keeps the airport list together with the status of the operation that loads it.
     */
    @Serializable
    data class Airports(val statusOperation: Operation<Unit, Unit>, val airports: List<Airport>)
}
