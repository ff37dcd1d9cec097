/*
 * Describes the JSON body for updating a booking transfer, with arrival and carriage numbers,
 * terminals, times, a note and a table value, each mapped to a PascalCase key by @SerialName.
 */
package com.solvatec.core.network.specs.cart.bodyes

import kotlinx.datetime.LocalDateTime
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import stg.datetime.serialization.LocalDateTimeISO8601SerializerNullable

/**
 * Only the two dates may be null, and they go through a nullable ISO-8601 serializer; every string
 * field must be supplied, even if empty.
 */
@Serializable
data class BookingTransferUpdateBody(
    @SerialName("ArrivalNumber")
    val arrivalNumber: String,
    @SerialName("ArrivalTerminal")
    val arrivalTerminal: String,
    @SerialName("CarriageNumber")
    val carriageNumber: String,
    @SerialName("DateArrival")
    @Serializable(with = LocalDateTimeISO8601SerializerNullable::class)
    val dateArrival: LocalDateTime?,
    @SerialName("DateDeparture")
    @Serializable(with= LocalDateTimeISO8601SerializerNullable::class)
    val dateDeparture: LocalDateTime?,
    @SerialName("DepartureTerminal")
    val departureTerminal: String,
    @SerialName("Note")
    val notes: String,
    @SerialName("Table")
    val tableSignature: String,
)
