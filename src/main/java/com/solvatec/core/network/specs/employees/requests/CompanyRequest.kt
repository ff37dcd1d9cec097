/*
 * Request body that names a company by id and lists its departments, each given only by id.
 */
package com.solvatec.core.network.specs.employees.requests

import kotlinx.serialization.Serializable

@Serializable
data class CompanyRequest(
    val companyId: Long,
    val departments: List<DepartmentRequest>,
) {

    @Serializable
    data class DepartmentRequest(
        val id: Long
    )
}
