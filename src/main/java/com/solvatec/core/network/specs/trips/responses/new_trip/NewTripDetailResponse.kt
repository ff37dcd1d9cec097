package com.solvatec.core.network.specs.trips.responses.new_trip

import com.solvatec.core.network.common.mapping.OptionalSerializable
import com.solvatec.core.network.specs.trips.common.TripStatus
import kotlinx.datetime.LocalDateTime
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import stg.datetime.serialization.LocalDateTimeISO8601Serializer

/**
 * Детали поездки
 */
@Serializable
data class NewTripDetailResponse(
    /**
     * Идентификатор поездки
     */
    val tripId: Long,
    /**
     * Время заезда в отель
     */
    @Serializable(with = LocalDateTimeISO8601Serializer::class)
    val checkInDate: LocalDateTime,
    /**
     * Время выезда из отеля
     */
    @Serializable(with = LocalDateTimeISO8601Serializer::class)
    val checkOutDate: LocalDateTime,
    /**
     * Дата и время создания поездки
     */
    @Serializable(with = LocalDateTimeISO8601Serializer::class)
    val date: LocalDateTime,
    /**
     * Дата и время последнего изменения поездки
     */
    @Serializable(with = LocalDateTimeISO8601Serializer::class)
    val lastChangeDate: LocalDateTime,
    /**
     * Название поездки
     */
    val name: String,
    /**
     * Статус поездки
     */
    val status: TripStatus,
    /**
     * Общая сумма поездки с учетом всех ее частей
     */
    val totalAmount: Float,
    /**
     * Список частей поездки
     */
    @SerialName("orderItems")
    val tripItems: List<OptionalSerializable<NewTripDetailItemPartResponse>>,
    /**
     * Информация об аналитике пользователя
     */
    val userAnalytics: List<Long>,
    /**
     * Компании
     */
    val companies: List<Long>,
    /**
     * Список идентификаторов департаментов
     */
    val departments: List<Long>,
)
