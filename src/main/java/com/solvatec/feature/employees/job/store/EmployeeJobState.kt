/*
 * Holds a query, company and department selections, and company lists together as one immutable,
 * serializable value.
 */
package com.solvatec.feature.employees.job.store

import androidx.compose.runtime.Immutable
import com.solvatec.feature.employees.common.EmployeesAnalytics
import kotlinx.serialization.Serializable

/**
 * Initial selection sets sit beside the current ones, and visibleCompanies beside companies, so
 * both the starting and the current view live in one value.
 */
@Immutable
@Serializable
data class EmployeeJobState(
    val detailsType: EmployeesAnalytics.DetailsType,
    val query: String,
    val initialSelectedCompanyIds: HashSet<Long>,
    val initialSelectedDepartmentIds: HashSet<Long>,
    val selectedCompanyIds: HashSet<Long>,
    val selectedDepartmentIds: HashSet<Long>,
    val companies: List<EmployeeCompany>,
    val visibleCompanies: List<EmployeeCompany>,
)
