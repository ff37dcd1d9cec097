/*
 * Serializable value holding a company's id, name and its departments as nested DepartmentModel
 * entries.
 */
package com.solvatec.feature.employees.details.store

import kotlinx.serialization.Serializable

@Serializable
data class CompanyModel(
    val id: Long,
    val name: String,
    val departments: List<DepartmentModel>
)
