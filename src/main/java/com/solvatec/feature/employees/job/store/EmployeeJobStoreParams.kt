/*
 * Assembles the store for the job-selection screen. Start converts the given companies and
 * preselected ids into the first state with no effects. Update sends external and internal
 * messages to their own update functions, and the passed handler runs effects. The state keeps
 * copies of the id sets as a baseline, but holds the caller's own HashSets as the live selection,
 * which the update functions change in place.
 */
package com.solvatec.feature.employees.job.store

import com.solvatec.core.network.specs.account.responses.Company
import com.solvatec.feature.employees.common.EmployeesAnalytics
import io.github.quarito.keemun.core.EffectHandler
import io.github.quarito.keemun.core.Start
import io.github.quarito.keemun.core.Update
import io.github.quarito.keemun.core.store.StoreParams

fun employeeJobStoreParams(
    detailsType: EmployeesAnalytics.DetailsType,
    companies: List<Company>,
    selectedCompanyIds: HashSet<Long>,
    selectedDepartmentsIds: HashSet<Long>,
    effectHandler: EffectHandler<EmployeeJobEffect, EmployeeJobInternalMsg>
): StoreParams<EmployeeJobState, EmployeeJobMsg, EmployeeJobEffect> = StoreParams(
    start = Start {
        // The first company is expanded when it is the only selection
        val employeeCompanies = companies
            .mapIndexed { i, company ->
                company
                    .toEmployeeCompany(selectedCompanyIds, selectedDepartmentsIds)
                    .let { employeeCompany ->
                        employeeCompany.takeIf {
                            // The company is kept as built unless it is the first one, it is the
                            // sole selected company and no department is selected; for example,
                            // ids {5} with company 5 first gives expanded = true.
                            i != 0 ||
                                    selectedDepartmentsIds.isNotEmpty() ||
                                    selectedCompanyIds.size != 1 ||
                                    selectedCompanyIds.first() != company.companyId
                        } ?: employeeCompany.copy(expanded = true)
                    }
            }
        // companies stays the full list built here, while visibleCompanies is the list that
        // updates rewrite and filter.
        EmployeeJobState(
            detailsType = detailsType,
            query = "",
            initialSelectedCompanyIds = selectedCompanyIds.toHashSet(),
            initialSelectedDepartmentIds = selectedDepartmentsIds.toHashSet(),
            selectedCompanyIds = selectedCompanyIds,
            selectedDepartmentIds = selectedDepartmentsIds,
            companies = employeeCompanies,
            visibleCompanies = employeeCompanies,
        ) to emptySet()
    },
    update = Update<EmployeeJobState, EmployeeJobMsg, EmployeeJobEffect> { msg, state ->
        when (msg) {
            is EmployeeJobExternalMsg -> employeeJobExternalUpdate.invoke(msg, state)
            is EmployeeJobInternalMsg -> employeeJobInternalUpdate.invoke(msg, state)
            else -> error("Unknown type $msg")
        }
    },
    effectHandlers = setOf(effectHandler)
)

private fun Company.toEmployeeCompany(
    selectedCompanyIds: HashSet<Long>,
    selectedDepartmentsIds: HashSet<Long>
): EmployeeCompany {
    // Each department's selected flag comes from membership in the preselected department ids.
    val allDepartments = departments.map { department ->
        EmployeeDepartment(
            id = department.id,
            name = department.name,
            selected = selectedDepartmentsIds.contains(department.id),
        )
    }
    // The short name is used when it is non-null and non-empty, otherwise the full company name;
    // departments starts as the whole list.
    return EmployeeCompany(
        id = this.companyId,
        name = shortCompanyName?.takeIf { it.isNotEmpty() } ?: companyName,
        selected = selectedCompanyIds.contains(companyId),
        // Expanded when any department is selected
        expanded = allDepartments.any { it.selected },
        allDepartments = allDepartments,
        departments = allDepartments,
    )
}
