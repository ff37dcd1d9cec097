/*
 * Holds one approval entry decoded from JSON; the date is parsed as an ISO-8601 local date-time
 * with no time zone.
 */
package com.solvatec.core.network.specs.travelapproval.responses

import kotlinx.datetime.LocalDateTime
import kotlinx.datetime.serializers.LocalDateTimeIso8601Serializer
import kotlinx.serialization.Serializable

@Serializable
data class ApprovalsItemResponse(
    val approveId: String,
    val itemId: String,
    val name: String,
    @Serializable(with = LocalDateTimeIso8601Serializer::class)
    val date: LocalDateTime,
    val type: Type,
    val sender: String
) {

    /**
     * Decoded by constant name, so a type value outside these three names fails decoding.
     */
    @Serializable
    enum class Type {
        ExpenseReport,
        Trip,
        Request
    }
}
