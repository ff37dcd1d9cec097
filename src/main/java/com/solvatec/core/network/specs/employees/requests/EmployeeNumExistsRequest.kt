/*
 * Serializable request body pairing a Long employeeId with a String employeeNumber.
 */
package com.solvatec.core.network.specs.employees.requests

import kotlinx.serialization.Serializable

@Serializable
data class EmployeeNumExistsRequest(
    val employeeId: Long,
    val employeeNumber: String
)
