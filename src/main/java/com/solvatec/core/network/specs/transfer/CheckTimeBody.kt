/*
 * Serializable request body that carries a book id together with optional pick-up and departure
 * times.
 */
package com.solvatec.core.network.specs.transfer

import kotlinx.datetime.LocalDateTime
import kotlinx.serialization.Serializable
import stg.datetime.serialization.LocalDateTimeISO8601SerializerNullable

/**
 * Either time may be null; both use the same nullable LocalDateTime serializer.
 */
@Serializable
data class CheckTimeBody(
    val bookId: String,

    @Serializable(LocalDateTimeISO8601SerializerNullable::class)
    val pickUpTime: LocalDateTime?,

    @Serializable(LocalDateTimeISO8601SerializerNullable::class)
    val departureTime: LocalDateTime?
)
