/*
 * Holds one user record decoded by kotlinx.serialization, with names, email and a numeric employee
 * ID.
 */
package com.solvatec.core.network.specs.travelapproval.responses

import kotlinx.serialization.Serializable

@Serializable
data class TravelApprovalUser(
    val userId: String,
    val email: String,
    val firstName: String,
    val lastName: String,
    val middleName: String,
    val employeeId: Long,
)
