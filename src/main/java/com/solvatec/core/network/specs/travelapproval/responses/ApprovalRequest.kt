/*
 * Holds one travel approval request, decoded with kotlinx.serialization; both dates use Kalendar's
 * ISO 8601 serializer.
 */
package com.solvatec.core.network.specs.travelapproval.responses

import kotlinx.serialization.Serializable
import stg.datetime.calendar.Kalendar

/**
 * Only the two dates are nullable, so only they accept a null value.
 */
@Serializable
data class ApprovalRequest(
    val accountId: Int,
    val approvalSchemeId: Int,
    val budget: Float,
    val destinations: List<Destination>,
    val employees: List<String>,
    @Serializable(with = Kalendar.Companion.ISO8601Serializer::class) val endDate: Kalendar?,
    val id: Long,
    @Serializable(with = Kalendar.Companion.ISO8601Serializer::class) val startDate: Kalendar?,
    val userId: String
)
