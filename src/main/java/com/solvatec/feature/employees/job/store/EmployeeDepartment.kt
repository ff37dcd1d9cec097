/*
 * Serializable department entry with an id, display name and selection flag.
 */
package com.solvatec.feature.employees.job.store

import kotlinx.serialization.Serializable

@Serializable
data class EmployeeDepartment(
    val id: Long,
    val name: String,
    val selected: Boolean
)
