/*
 * Request body that sends a book id with an optional departure time.
 */
package com.solvatec.core.network.specs.transfer

import kotlinx.datetime.LocalDateTime
import kotlinx.serialization.Serializable
import stg.datetime.serialization.LocalDateTimeISO8601SerializerNullable

/**
 * departureTime may be null and is encoded through LocalDateTimeISO8601SerializerNullable instead
 * of the default LocalDateTime serializer.
 */
@Serializable
data class RecommendTimeBody(
    val bookId: String,
    @Serializable(LocalDateTimeISO8601SerializerNullable::class)
    val departureTime: LocalDateTime?
)
