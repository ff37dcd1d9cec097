/*
 * Defines the kotlinx-serializable shape of a travel approval response, where the nullable start
 * and end dates are converted by Kalendar's ISO 8601 serializer and all other fields use default
 * serialization.
 */
package com.solvatec.core.network.specs.travelapproval.responses

import kotlinx.serialization.Serializable
import stg.datetime.calendar.Kalendar

@Serializable
data class TravelApprovalResponse(
    val approvalRequests: List<ApprovalRequest>,
    val employees: List<String>,
    @Serializable(with = Kalendar.Companion.ISO8601Serializer::class) val endDate: Kalendar?,
    val id: Int,
    val name: String,
    @Serializable(with = Kalendar.Companion.ISO8601Serializer::class) val startDate: Kalendar?,
    val status: String,
    val totalPrice: Double,
)
