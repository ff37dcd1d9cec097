/*
 * A serializable company entry with selection and expansion flags and two department lists.
 */
package com.solvatec.feature.employees.job.store

import kotlinx.serialization.Serializable

@Serializable
data class EmployeeCompany(
    val id: Long,
    val name: String,
    val selected: Boolean,
    val expanded: Boolean,
    val allDepartments: List<EmployeeDepartment>,
    val departments: List<EmployeeDepartment>,
)
