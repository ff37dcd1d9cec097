/*
 * Serializable company record holding its departments and settings as nested objects, linked to an
 * employee by employeeId.
 */
package com.solvatec.core.network.specs.employees.responses

import kotlinx.serialization.Serializable

@Serializable
data class Company(
    val companyId: Long,
    val companyName: String,
    val shortCompanyName: String,
    val departments: List<Department>,
    val employeeId: Long,
    val companySettings: CompanySettings,
    val companyInn: String
)
