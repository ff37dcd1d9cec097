/*
 * Serializable project record: name and responsible employee are required, while id and
 * responsibleEmployeeId may be null.
 */
package com.solvatec.core.network.specs.employees.responses

import kotlinx.serialization.Serializable

@Serializable
data class Project(
    val id: Long?,
    val name: String,
    val isArchival: Boolean,
    val responsibleEmployee: EmployeeBase,
    val responsibleEmployeeId: Long?
)
