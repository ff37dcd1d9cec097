/*
 * Serializable id-and-name pair that CompanyModel nests in its departments list.
 */
package com.solvatec.feature.employees.details.store

import kotlinx.serialization.Serializable

@Serializable
data class DepartmentModel(
    val id: Long,
    val name: String
)
