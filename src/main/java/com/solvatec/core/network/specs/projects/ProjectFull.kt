/*
 * Serializable data class holding an id, a name and an archival flag, with a nested EmployeeBase.
 */
package com.solvatec.core.network.specs.projects

import com.solvatec.core.network.common.dto.EmployeeBase
import kotlinx.serialization.Serializable

/**
 * Decoding needs every field, including the nested EmployeeBase object, because no property has a
 * default.
 */
@Serializable
data class ProjectFull(
    val id: Long,
    val name: String,
    val isArchival: Boolean,
    val responsibleEmployee: EmployeeBase,
)
