/*
 * Decodes an employee's id and name parts from JSON using kotlinx.serialization.
 */
package com.solvatec.core.network.specs.trips.responses

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The JSON key "employeeId" fills id, and patronymic accepts a null value.
 */
@Serializable
data class TripEmployeeResponsePart(
    @SerialName("employeeId") val id: Long,
    val fullName: String,
    val name: String,
    val surname: String,
    val patronymic: String?,
)
