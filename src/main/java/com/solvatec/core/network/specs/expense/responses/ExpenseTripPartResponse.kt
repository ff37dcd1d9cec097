/*
 * Holds one trip from an expense network response, as a data class that kotlinx.serialization
 * decodes.
 */
package com.solvatec.core.network.specs.expense.responses

import com.solvatec.core.network.common.mapping.OptionalSerializable
import kotlinx.datetime.LocalDateTime
import kotlinx.serialization.Serializable
import stg.datetime.serialization.LocalDateTimeISO8601Serializer

/**
 * Both dates are read through LocalDateTimeISO8601Serializer. Each trip item is wrapped in
 * OptionalSerializable and decoded with the companion JsonDataSerializer of
 * ExpenseTripItemPartResponse.
 */
@Serializable
data class ExpenseTripPartResponse(
    val tripId: Long,
    val name: String,

    @Serializable(with = LocalDateTimeISO8601Serializer::class)
    val checkInDate: LocalDateTime,

    @Serializable(with = LocalDateTimeISO8601Serializer::class)
    val checkOutDate: LocalDateTime,

    val tripItems: List<OptionalSerializable<@Serializable(with = ExpenseTripItemPartResponse.Companion.JsonDataSerializer::class) ExpenseTripItemPartResponse>>,
)
