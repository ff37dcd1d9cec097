/*
 * Serializable pair linking one employee id to one department id.
 */
package com.solvatec.core.network.specs.employees.responses

import kotlinx.serialization.Serializable

@Serializable
data class EmployeeDepartmentDto(
    val employeeId: Long,
    val departmentId: Long
)
