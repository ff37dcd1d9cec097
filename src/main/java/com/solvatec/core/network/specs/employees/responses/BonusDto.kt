/*
 * Serializable bonus record linked to an employee by employeeId; every field is required when
 * decoding.
 */
package com.solvatec.core.network.specs.employees.responses

import com.solvatec.core.network.specs.employees.types.BonusType
import kotlinx.serialization.Serializable

@Serializable
data class BonusDto(
    val id: Long,
    val type: BonusType,
    val code: String,
    val number: String,
    val employeeId: Long
)
