/*
 * Serializable employee list response: a count field alongside employee records, each carrying
 * contact details, tags and company links.
 */
package com.solvatec.core.network.specs.employees.responses

import com.solvatec.core.network.specs.tags.dto.TagDto
import kotlinx.serialization.Serializable

@Serializable
data class EmployeesResponse(
    val count: Int,
    val employees: List<Employee>
) {
    /**
     * Unlike EmployeeBase, patronymic may be null here, so an explicit JSON null decodes.
     */
    @Serializable
    data class Employee(
        val id: Long,
        val surname: String,
        val name: String,
        val patronymic: String?,
        val email: String,
        val mobilePhone: String,
        val tags: List<TagDto>,
        val companies: List<Company>
    ) {
        @Serializable
        data class Company(
            val companyId: Long,
            val shortCompanyName: String
        )
    }
}
