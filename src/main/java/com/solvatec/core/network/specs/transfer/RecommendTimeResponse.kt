/*
 * Carries one optional recommended time, parsed from ISO 8601 text by a custom serializer.
 */
package com.solvatec.core.network.specs.transfer

import kotlinx.datetime.LocalDateTime
import kotlinx.serialization.Serializable
import stg.datetime.serialization.LocalDateTimeISO8601Serializer

@Serializable
data class RecommendTimeResponse(
    @Serializable(with = LocalDateTimeISO8601Serializer::class)
    val recommendedTime: LocalDateTime?,
)
